// Stand-in for the Kuaishou ad SDK (not served): init() records its config; getLoadManager()
// hands out the one load manager.
package com.kwad.sdk.api;

import android.content.Context;

/**
 * Only stores the config; the Kuaishou SDK really initializes itself here.
 */
public class KsAdSDK {

    private static SdkConfig config;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
