// Stand-in for the Honor Ads SDK (not served): init() records the app context and config; ad views
// are made with that context.
package com.hihonor.adsdk.base;

import android.content.Context;

public class HnAds {

    private static final HnAds INSTANCE = new HnAds();
    private Context context;
    private HnAdConfig config;

    public static HnAds get() {
        return INSTANCE;
    }

    public void init(Context context, HnAdConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }
}
