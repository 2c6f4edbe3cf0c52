/*
 * Hosts a full-screen splash ad. onCreate creates the SplashAD with this activity as its listener
 * and loads it straight into the container view. When the ad is presented, the ad object and its
 * rendered view are handed to FloatAdHelper. The activity finishes when the ad is dismissed or
 * when none is available.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.ixvevik.ai.smarttranslate.Constants.Constants;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.FloatAdHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告页（赚积分页面打开）：展示广点通开屏广告，展示后交给 FloatAdHelper，广告关闭后关闭本页
 */
public class KaiPingAdActivity extends Activity implements SplashADListener {
    private static final String TAG = "KaiPingAdActivity";
    private ViewGroup mSplashContainer = null;
    private SplashAD mSplashAD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gdt_splash);

        mSplashContainer = (ViewGroup) findViewById(R.id.splash_container);
        mSplashAD = new SplashAD(this, Constants.TENCENT_AD_SPLASH_ID, this);
        mSplashAD.fetchAndShowIn(mSplashContainer);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i(TAG, "onADLoaded");
    }

    @Override
    public void onADPresent() {
        Log.i(TAG, "onADPresent");
        //首页可把展示中的开屏广告缩小成悬浮窗
        FloatAdHelper.getInstance().setSplashInfo(mSplashAD, mSplashContainer.getChildAt(0));
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADDismissed() {
        finish();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, "无广告, 代码: " + adError.getErrorCode() + ", 原因: " + adError.getErrorMsg());
        // Finishing when there is no ad returns the user to the previous screen instead of leaving
        // an empty page.
        finish();
    }
}
