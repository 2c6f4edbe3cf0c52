/*
 * Lets the user pick a Chinese dialect from a spinner, type text, and open a lookup page for it in
 * WebViewActivity, while optionally showing two native ads. The spinner listener turns the chosen
 * label into a language code kept in language. The submit button strips bracket characters from
 * the input, URL-encodes it, and builds the query URL from both values. Ads are requested in
 * onCreate only when MediaUtils.needsAutoStartPermission() returns true: at once if the mediation
 * SDK config is ready, otherwise later through configCallback. Each loader keeps one ad and
 * renders it into its own container, and onDestroy releases both ads and the callback.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.ixvevik.ai.smarttranslate.Activity.WebViewActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;

import java.util.List;

/**
 * Handles the back, clear and submit buttons itself through onClick; the spinner gets a separate
 * anonymous listener in initViews.
 */
public class FangYanTranslateActivity extends Activity implements View.OnClickListener {
    private ImageView backButton = null;
    private Spinner dialectSpinner = null;
    /**
     * Language code placed in the lookup URL. It is empty until the spinner reports a selection,
     * and also when dialectToLanguageCode finds no known label; in either case the URL carries an
     * empty language parameter.
     */
    private String language = "";
    /**
     * Text read from the input box at the last submit click; it is written only in onClick and
     * keeps its value between clicks.
     */
    private String inputContent = "";
    private EditText inputEditText = null;
    private Button submitButton = null;
    private Button clearButton = null;
    /**
     * The one ad kept from each slot's load, taken from index 0 of the returned list. Each is null
     * until its load succeeds and is destroyed in onDestroy.
     */
    private GMNativeAd firstNativeAd;
    private GMNativeAd secondNativeAd;
    /**
     * Targets for the rendered ad views. They are assigned in initViews and emptied when the user
     * dismisses the ad through its dislike menu.
     */
    private FrameLayout firstAdContainer;
    private FrameLayout secondAdContainer;

    // Config回调，config加载完成后加载广告
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("FangYanTranslate", "load ad 在config 回调中加载广告");
            loadFirstAd();
            loadSecondAd();
        }
    };

    /**
     * Both loaders run together in either branch, so the two slots are requested as a pair. When
     * the config is missing, nothing is requested until the SDK calls configLoad.
     */
    private void loadAdsWhenConfigReady() {
        // 如果配置已经加载成功，直接加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d("FangYanTranslate", "load ad 当前config配置存在，直接加载广告");
            loadFirstAd();
            loadSecondAd();
        } else {
            // 如果配置尚未加载，注册回调等待配置加载完成
            Log.d("FangYanTranslate", "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Requests up to two native ads for the first slot and renders one of them into
     * firstAdContainer. The result arrives in the callback after this method has already returned.
     */
    private void loadFirstAd() {
        // 创建原生广告实例
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(FangYanTranslateActivity.this, "946711608");

        // 构建广告请求参数
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();
        new AdSlot.Builder().setAdCount(2);

        // 异步拉取原生广告
        unifiedNativeAd.loadAd(adSlot,  new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A failed or empty response is only logged; no retry is scheduled and the
                // container stays as it was.
                if (ads == null || ads.isEmpty()) {
                    Log.e("FangYanTranslate", "on FeedAdLoaded: ad is null!");
                    return;
                }
                // Logs the network platform id, adNetworkRitId and pre-eCPM of every returned ad
                // before any of them is discarded.
                for (GMNativeAd nativeAd : ads) {
                    Log.e("FangYanTranslate", "adNetworkPlatformId: " + nativeAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + nativeAd.getAdNetworkRitId() + "   preEcpm: " + nativeAd.getPreEcpm());
                }
                // Only the first returned ad is shown. Any others are logged and destroyed. On a
                // null or empty list the field keeps its previous value.
                firstNativeAd = ads.get(0);
                // The loop starts at index 1 so the kept ad at index 0 survives; with a single ad
                // it does nothing.
                for (int i = 1; i < ads.size(); i++) {
                    ads.get(i).destroy();
                }
                // A dislike callback is attached only when the ad reports that it supports
                // dislike; otherwise no dismissal path is wired up.
                if (firstNativeAd.hasDislike()) {
                    firstNativeAd.setDislikeCallback(FangYanTranslateActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // Removes the ad's view but keeps firstNativeAd, which is still
                            // destroyed in onDestroy.
                            firstAdContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("FangYanTranslate", "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
                // The listener is set before render() is called below, so it is in place when the
                // render outcome is reported.
                firstNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d("FangYanTranslate", "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("FangYanTranslate", "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("FangYanTranslate", "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("FangYanTranslate", "onRenderSuccess");
                        // Returns without adding anything when the container was not found in the
                        // layout.
                        if (firstAdContainer == null) {
                            return;
                        }
                        View expressView = firstNativeAd.getExpressView();
                        int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // When the SDK reports exactly MATCH_PARENT by WRAP_CONTENT (-1 and -2),
                        // those layout flags are used as they are. Any other size is treated as an
                        // aspect ratio scaled to the screen width: for example, a 600 by 300
                        // render on a 1080-pixel-wide screen gives 1080 * 300 / 600 = 540 pixels
                        // of height.
                        if (!(width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                            adWidth = UIUtils.getScreenWidth(FangYanTranslateActivity.this);
                            adHeight = (int) (adWidth * height / width);
                        }
                        // When getExpressView returns null, nothing is added and any earlier view
                        // stays in the container.
                        if (null != expressView) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                            // 清除之前的所有视图，直接添加新的视图
                            firstAdContainer.removeAllViews();
                            firstAdContainer.addView(expressView, params);
                        }
                    }
                });
                // Rendering is asynchronous; its outcome arrives in onRenderSuccess or
                // onRenderFail above.
                firstNativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                Log.e("FangYanTranslate", "load feed ad error : " + error.code + ", " + error.message);
            }
        });
    }

    /**
     * Same flow as loadFirstAd but for a different slot id, storing into secondNativeAd and
     * drawing into secondAdContainer. The two requests run independently, so one can fill while
     * the other fails.
     */
    private void loadSecondAd() {
        // 创建原生广告实例
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(FangYanTranslateActivity.this, "946706627");

        // 构建广告请求参数
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();
        new AdSlot.Builder().setAdCount(2);

        // 异步拉取原生广告
        unifiedNativeAd.loadAd(adSlot,  new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Log.e("FangYanTranslate", "on FeedAdLoaded: ad is null!");
                    return;
                }
                for (GMNativeAd nativeAd : ads) {
                    Log.e("FangYanTranslate", "adNetworkPlatformId: " + nativeAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + nativeAd.getAdNetworkRitId() + "   preEcpm: " + nativeAd.getPreEcpm());
                }
                // As with the first slot, index 0 is kept and indices 1 onward are destroyed.
                secondNativeAd = ads.get(0);
                for (int i = 1; i < ads.size(); i++) {
                    ads.get(i).destroy();
                }
                if (secondNativeAd.hasDislike()) {
                    secondNativeAd.setDislikeCallback(FangYanTranslateActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // Clears only this slot's container; the first ad is left untouched.
                            secondAdContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("FangYanTranslate", "dislike 点击了取消");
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
                        Log.d("FangYanTranslate", "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("FangYanTranslate", "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("FangYanTranslate", "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("FangYanTranslate", "onRenderSuccess");
                        if (secondAdContainer == null) {
                            return;
                        }
                        View expressView = secondNativeAd.getExpressView();
                        int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Same sizing rule as the first slot: scaled to screen width unless the
                        // SDK reports MATCH_PARENT by WRAP_CONTENT.
                        if (!(width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                            adWidth = UIUtils.getScreenWidth(FangYanTranslateActivity.this);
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
                Log.e("FangYanTranslate", "load feed ad error : " + error.code + ", " + error.message);
            }
        });
    }

    /**
     * Maps a spinner label to the code used in the URL by substring match. Checks run in the order
     * written and the first hit wins; for example, a label containing 广州话 yields Cantonese. A
     * label that matches none gives an empty string. dialect must not be null, since contains is
     * called on it directly.
     */
    private String dialectToLanguageCode(String dialect) {
        if (dialect.contains("广州话")) {
            return "Cantonese";
        } else if (dialect.contains("闽南话")) {
            return "Taiwanese";
        } else if (dialect.contains("潮州话")) {
            return "Chaozhouese";
        } else if (dialect.contains("客家话")) {
            return "Hakka";
        } else if (dialect.contains("上海话")) {
            return "Shanghaiese";
        } else if (dialect.contains("苏州话")) {
            return "Suzhouese";
        } else if (dialect.contains("围头话")) {
            return "Waitau";
        } else if (dialect.contains("广韵")) {
            return "TraditionalChinese";
        } else if (dialect.contains("无锡话")) {
            return "Vusihlau";
        } else if (dialect.contains("南京话")) {
            return "Langjin";
        } else {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, as Android requires for window
        // features. initViews then needs the inflated layout for its findViewById calls.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fangyan_translate);
        // Keeps the keyboard hidden when the screen opens, even though initViews requests focus
        // for the input box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initViews();
        initData();

        // 满足条件时加载广告
        if (MediaUtils.needsAutoStartPermission()) {
            // Ads load only when this check is true; otherwise both containers stay empty and no
            // config callback is registered.
            loadAdsWhenConfigReady();
        }
    }

    @Override
    protected void onDestroy() {
        // The config callback is unregistered so that a config load arriving after this point no
        // longer starts ad requests for a finished activity.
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
     * Must run after setContentView. The back, submit and clear buttons all route to onClick,
     * while the spinner gets its own listener.
     */
    private void initViews() {
        backButton = findViewById(R.id.imglist_back);
        backButton.setOnClickListener(this);
        dialectSpinner = findViewById(R.id.dialect_spinner);
        dialectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes R.array.dialects, so the spinner's entries must be in the same
                // order as that array; a position outside it would throw.
                String[] dialects = getResources().getStringArray(R.array.dialects);
                String selectedDialect = dialects[position];
                language = dialectToLanguageCode(selectedDialect);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        inputEditText = findViewById(R.id.input_edittext);
        inputEditText.requestFocus();
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        clearButton = findViewById(R.id.clearBtn);
        clearButton.setOnClickListener(this);

        firstAdContainer = findViewById(R.id.first_ad_container);
        secondAdContainer = findViewById(R.id.second_ad_container);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; ids not listed match no case and do nothing.
        switch (view.getId()) {
            case R.id.imglist_back:
                finish();
                break;
            case R.id.clearBtn:  // 清空输入框
                inputEditText.setText("");
                break;
            case R.id.submit_button:  // 提交按钮点击
                inputContent = inputEditText.getText().toString();
                // TextUtils.isEmpty checks only for null or zero length, so whitespace-only input
                // passes and is still sent.
                if (TextUtils.isEmpty(inputContent)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Seven bracket pairs, full-width and ASCII, are replaced by spaces before
                    // encoding. For example, 你好（测试） becomes 你好 测试 with a trailing space, which
                    // Uri.encode then sends as %20.
                    String content = inputContent.replace("（", " ").replace("）", " ");
                    content = content.replace("(", " ").replace(")", " ");
                    content = content.replace("《", " ").replace("》", " ");
                    content = content.replace("<", " ").replace(">", " ");
                    content = content.replace("{", " ").replace("}", " ");
                    content = content.replace("【", " ").replace("】", " ");
                    content = content.replace("[", " ").replace("]", " ");
                    Log.d("FangYanTranslate", "content is " + content);
                    Intent intent = new Intent(FangYanTranslateActivity.this, WebViewActivity.class);
                    // Only the content is encoded. language is inserted raw, which works because
                    // dialectToLanguageCode returns plain ASCII words or an empty string.
                    String url = "http://cn.voicedic.com/process.php?_input_charset=utf8&language=" + language + "&chinaword=" + Uri.encode(content) + "&page=1";
                    // The URL travels under this extra key, so the receiving activity must read
                    // the same key.
                    intent.putExtra("PREFERENCES_GLOBAL_WEBVIEW_URL", url);
                    startActivity(intent);
                }
                break;
        }
    }
}
