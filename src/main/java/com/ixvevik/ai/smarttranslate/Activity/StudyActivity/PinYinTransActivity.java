/*
 * Takes text from an input box and, when the translate button is pressed, sends it unchanged to
 * PinyinTransResultActivity, while optionally showing two native ads. Ads load in onCreate only
 * when MediaUtils.needsAutoStartPermission() is true: immediately if the SDK config is ready, or
 * else from configCallback. Each loader keeps one ad and renders it into its own container, and
 * onDestroy releases the ads and the callback. onKeyDown intercepts back and home, so the screen
 * closes only on a second press within two seconds.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ixvevik.ai.smarttranslate.Activity.PinyinTransResultActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;

import java.util.List;

/**
 * Implements OnClickListener for the clear and translate buttons; the input box itself has no
 * listener.
 */
public class PinYinTransActivity extends Activity implements View.OnClickListener {
    private EditText inputEditText = null;
    private Button translateButton = null;
    private Button clearButton = null;

    /**
     * One kept ad per slot, null until that slot's load succeeds; both are destroyed in onDestroy.
     */
    private GMNativeAd firstNativeAd;
    private GMNativeAd secondNativeAd;
    /**
     * Hold the rendered ad views. They are found in initViews and cleared when the user dismisses
     * an ad.
     */
    private FrameLayout firstAdContainer;
    private FrameLayout secondAdContainer;

    // Config回调，config加载完成后加载广告
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("PinYinTransActivity", "load ad 在config 回调中加载广告");
            loadFirstAd();
            loadSecondAd();
        }
    };

    /**
     * Either path requests both slots. With no config yet, the requests wait until the SDK invokes
     * configLoad.
     */
    private void loadAdsWhenConfigReady() {
        // 如果配置已经加载成功，直接加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d("PinYinTransActivity", "load ad 当前config配置存在，直接加载广告");
            loadFirstAd();
            loadSecondAd();
        } else {
            // 如果配置尚未加载，注册回调等待配置加载完成
            Log.d("PinYinTransActivity", "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Asks for up to two ads for the first slot and shows one of them in firstAdContainer. The
     * request returns at once, and the result is handled in the callback.
     */
    private void loadFirstAd() {
        // 1. 创建原生广告实例
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(PinYinTransActivity.this, "946711608");

        // 2. 构建广告请求参数
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();
        new AdSlot.Builder().setAdCount(2);

        // 3. 异步拉取原生广告
        unifiedNativeAd.loadAd(adSlot,  new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty result is only logged; the slot stays empty and there is no
                // retry.
                if (ads == null || ads.isEmpty()) {
                    Log.e("PinYinTransActivity", "on FeedAdLoaded: ad is null!");
                    return;
                }
                for (GMNativeAd nativeAd : ads) {
                    Log.e("PinYinTransActivity", "adNetworkPlatformId: " + nativeAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + nativeAd.getAdNetworkRitId() + "   preEcpm: " + nativeAd.getPreEcpm());
                }
                // Only the first ad is kept and rendered. Any extra ads are logged and destroyed. A
                // null or empty list leaves the field unchanged.
                firstNativeAd = ads.get(0);
                // Index 0 is skipped because it is the ad just kept.
                for (int i = 1; i < ads.size(); i++) {
                    ads.get(i).destroy();
                }
                // Dislike handling is wired up only for ads that report support for it.
                if (firstNativeAd.hasDislike()) {
                    firstNativeAd.setDislikeCallback(PinYinTransActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // Empties the container but leaves firstNativeAd for onDestroy to
                            // release.
                            firstAdContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("PinYinTransActivity", "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
                // The listener is set before render() so that the render outcome reaches it.
                firstNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d("PinYinTransActivity", "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("PinYinTransActivity", "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("PinYinTransActivity", "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("PinYinTransActivity", "onRenderSuccess");
                        if (firstAdContainer == null) {
                            return;
                        }
                        View expressView = firstNativeAd.getExpressView();
                        int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // The SDK's MATCH_PARENT/WRAP_CONTENT pair (-1, -2) is used directly.
                        // Otherwise the width becomes the screen width and the height keeps the
                        // reported ratio: for example, 640 by 320 on a 720-pixel screen gives 720
                        // * 320 / 640 = 360.
                        if (!(width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                            adWidth = UIUtils.getScreenWidth(PinYinTransActivity.this);
                            adHeight = (int) (adWidth * height / width);
                        }
                        // A null express view leaves any previous content in place.
                        if (null != expressView) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                            // 清除之前的所有视图，直接添加新的视图
                            firstAdContainer.removeAllViews();
                            firstAdContainer.addView(expressView, params);
                        }
                    }
                });
                // Starts asynchronous rendering; the result arrives in the listener above.
                firstNativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                Log.e("PinYinTransActivity", "load feed ad error : " + error.code + ", " + error.message);
            }
        });
    }


    /**
     * Same steps as loadFirstAd for a second slot id, writing secondNativeAd and
     * secondAdContainer. The two slots succeed or fail independently.
     */
    private void loadSecondAd() {
        // 1. 创建原生广告实例
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(PinYinTransActivity.this, "946706627");

        // 2. 构建广告请求参数
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();
        new AdSlot.Builder().setAdCount(2);


        // 3. 异步拉取原生广告
        unifiedNativeAd.loadAd(adSlot,  new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Log.e("PinYinTransActivity", "on FeedAdLoaded: ad is null!");
                    return;
                }
                for (GMNativeAd nativeAd : ads) {
                    Log.e("PinYinTransActivity", "adNetworkPlatformId: " + nativeAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + nativeAd.getAdNetworkRitId() + "   preEcpm: " + nativeAd.getPreEcpm());
                }
                // Index 0 is kept, and every later ad in the list is destroyed.
                secondNativeAd = ads.get(0);
                for (int i = 1; i < ads.size(); i++) {
                    ads.get(i).destroy();
                }
                if (secondNativeAd.hasDislike()) {
                    secondNativeAd.setDislikeCallback(PinYinTransActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // Only this slot's view is removed.
                            secondAdContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("PinYinTransActivity", "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
                secondNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d("PinYinTransActivity", "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("PinYinTransActivity", "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("PinYinTransActivity", "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("PinYinTransActivity", "onRenderSuccess");
                        if (secondAdContainer == null) {
                            return;
                        }
                        View expressView = secondNativeAd.getExpressView();
                        int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Same sizing rule as the first slot.
                        if (!(width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                            adWidth = UIUtils.getScreenWidth(PinYinTransActivity.this);
                            adHeight = (int) (adWidth * height / width);
                        }

                        if (null != expressView) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                            // 清除之前的所有视图，直接添加新的视图
                            secondAdContainer.removeAllViews();
                            secondAdContainer.addView(expressView, params);
                        }
                    }
                });
                secondNativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                Log.e("PinYinTransActivity", "load feed ad error : " + error.code + ", " + error.message);
            }
        });
    }

    /**
     * Reads the box at call time and hands the raw text, brackets included, to
     * PinyinTransResultActivity without stripping or encoding. Zero-length text shows a toast and
     * starts nothing; whitespace-only text is still sent, because TextUtils.isEmpty checks only
     * the length.
     */
    private void startTranslation() {
        String inputContent = inputEditText.getText().toString();
        if (TextUtils.isEmpty(inputContent)) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(PinYinTransActivity.this, PinyinTransResultActivity.class);
            // The result screen has to read the text from this same extra key.
            intent.putExtra("HTML_FROM_TRANSLATE_CONTENT", inputContent);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews so that its findViewById calls can find the views.
        setContentView(R.layout.activity_pinyin_trans_layout);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        initData();
        // 满足条件时加载广告
        if (MediaUtils.needsAutoStartPermission()) {
            // Ads are requested only when this check passes; otherwise nothing is registered with
            // the SDK.
            loadAdsWhenConfigReady();
        }
    }

    @Override
    protected void onDestroy() {
        // The config callback is unregistered so that a late config load no longer triggers ad
        // requests for this finished activity.
        super.onDestroy();
        // 注销 config 回调
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        // The null checks cover slots whose load never succeeded or was never started.
        if (firstNativeAd != null) {
            firstNativeAd.destroy();
        }
        if (secondNativeAd != null) {
            secondNativeAd.destroy();
        }
        System.gc();
    }

    private void initData() {
    }


    /**
     * Must run after setContentView. It wires both buttons to onClick and stores the ad containers
     * for the render callbacks.
     */
    private void initViews() {
        inputEditText = findViewById(R.id.input_edittext_pinyin);
        translateButton = findViewById(R.id.translate_button);
        translateButton.setOnClickListener(this);
        clearButton = findViewById(R.id.clearBtn);
        clearButton.setOnClickListener(this);

        firstAdContainer = findViewById(R.id.first_ad_container);
        secondAdContainer = findViewById(R.id.second_ad_container);
    }

    @Override
    public void onClick(View view) {
        // Ids other than these two are ignored.
        switch (view.getId()) {
            case R.id.clearBtn:  // 清空文本
                inputEditText.setText("");
                break;
            case R.id.translate_button:  // 拼音翻译
                startTranslation();
                break;
        }
    }

    /**
     * Time in milliseconds of the last back or home press that showed the toast. Starting at 0
     * makes the first press take the toast branch.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back and home key codes are intercepted; other keys go to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            long currentTime = System.currentTimeMillis();
            // The comparison is strictly greater, so a second press exactly 2000 ms later still
            // finishes. For example, presses at 10000 and 11500 give a gap of 1500, so the second
            // one calls finish().
            if ((currentTime - lastBackPressTime) > 2000) {  // 2秒内再次按返回键退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // The time is recorded only when the toast shows, so each late press starts a new
                // two-second window.
                lastBackPressTime = currentTime;
            } else {
                finish();
            }
            // Returning true in both branches suppresses the default key handling, so the activity
            // closes only through finish().
            return true;  // 拦截返回键事件
        }
        return super.onKeyDown(keyCode, event);
    }

}
