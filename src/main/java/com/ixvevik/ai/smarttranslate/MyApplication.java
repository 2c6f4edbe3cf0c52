/*
 * Runs once per process at startup. It stores the application context in a static field for code
 * that has no Context of its own, initialises the Bmob client and then several ad SDKs.
 */
package com.ixvevik.ai.smarttranslate;

import android.app.Application;
import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.hihonor.adsdk.base.HnAdConfig;
import com.hihonor.adsdk.base.HnAds;
import com.ixvevik.ai.smarttranslate.Constants.Constants;
import com.ixvevik.ai.smarttranslate.Tools.AdHelper;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import cn.bmob.v3.Bmob;

/**
 * 应用入口：保存全局 Context，初始化 Bmob 数据服务与各广告 SDK
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getContext returns null if it is called before the Application is created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that AdHelper.onPrivacyAgreed, called at the end, can read it through
        // getContext.
        context = getApplicationContext();

        Bmob.initialize(this, Constants.BOMB_PAY_APP_ID);

        //穿山甲、GroMore、快手、荣耀广告
        TTAdManagerHolder.init(this);
        GMMediationAdSdk.initialize(this, new GMAdConfig.Builder()
                .setAppId(Constants.CHUANSHANJIA_AD_APP_ID).setAppName("拍照翻译").build());
        KsAdSDK.init(this, new SdkConfig.Builder().appId("YOUR_KS_APP_ID").appName("拍照翻译").build());
        HnAds.get().init(this, new HnAdConfig.Builder().setAppId("YOUR_HONOR_AD_APP_ID").build());
        //华为广告在用户同意隐私政策后初始化
        if (AppCredentials.isPrivacyAgreed(this)) {
            AdHelper.onPrivacyAgreed();
        }
    }

    public static Context getContext() {
        return context;
    }
}
