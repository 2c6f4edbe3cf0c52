// Stand-in for the GroMore ad SDK (not served): the screen-size helper its callers use.
package com.bytedance.msdk.adapter.util;

import android.content.Context;

public class UIUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
