// Stand-in for the GroMore ad SDK (not served): a load/show error (the stand-in reports none).
package com.bytedance.msdk.api;

public class AdError {

    public int code;
    public String message;
}
