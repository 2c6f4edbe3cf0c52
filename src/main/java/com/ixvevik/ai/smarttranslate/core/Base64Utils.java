/*
 * Wraps Android Base64 decoding so malformed input yields null instead of an exception, and
 * callers must null-check the result.
 */
package com.ixvevik.ai.smarttranslate.core;

import android.util.Base64;

public class Base64Utils {

    //解码失败（不是Base64）返回null
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
