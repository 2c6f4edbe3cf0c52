/*
 * Reads the phone's brand from Build.BRAND and never returns null.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.os.Build;

public class DeviceUtils {

    //手机品牌，如 HUAWEI、HONOR
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
