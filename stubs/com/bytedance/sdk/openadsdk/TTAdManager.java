// Stand-in for the Pangle (ByteDance) ad SDK (not served): makes TTAdNative loaders of blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
