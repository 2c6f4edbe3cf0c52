/*
 * Wraps the ad SDK: init configures it with the app id from Constants and a fixed app name, and
 * get returns the SDK's ad manager, so init must run before get is used.
 */
package com.ixvevik.ai.smarttranslate.Tools.toutiaoAD;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixvevik.ai.smarttranslate.Constants.Constants;

/**
 * 穿山甲广告：在 Application 中初始化一次，之后通过 get() 取广告管理器
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(Constants.CHUANSHANJIA_AD_APP_ID)
                .appName("拍照翻译")
                .build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
