// Stand-in for the Huawei Ads SDK (not served): init() records that it ran.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {

    private static Context appContext;

    /**
     * This stub only keeps the context, while the Huawei SDK initialises itself here.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
