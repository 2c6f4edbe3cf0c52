// Stand-in for the Pangle (ByteDance) ad SDK (not served): init() and the one ad manager, which
// makes loaders of blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    /**
     * Does nothing in this stub, unlike the Pangle SDK, whose init sets the SDK up from this
     * context and config.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
