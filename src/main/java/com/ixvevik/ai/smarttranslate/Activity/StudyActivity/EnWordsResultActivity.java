/*
 * Looks up an English word passed in the launching intent against a web dictionary endpoint, shows
 * the word with its translation, and lets a signed-in user save the shown text as a cloud
 * UserRecord. onCreate binds the views, then startTranslateQuery creates ResultHandler and posts a
 * message with arg1 1000. That case runs the HTTP call on a worker thread, which stores the parsed
 * JSON in responseJson and posts arg1 1001 back to the main thread, where the result is shown or
 * the word is handed to BDApiTransResultActivity. Two native ads load into separate containers,
 * and only when MediaUtils.needsAutoStartPermission() is true; onDestroy dismisses the dialog,
 * unregisters the config callback and destroys the loaded ads.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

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
import com.ixvevik.ai.smarttranslate.Activity.BDApiTransResultActivity;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.bmobObject.UserRecord;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用于显示英语单词翻译后的结果
 *
 */

public class EnWordsResultActivity extends Activity implements View.OnClickListener {

    private static final String LOG_TAG = "EnWordsResult";

    private ImageView backButton = null;

    /**
     * Written by the worker thread before it posts 1001 and read by case 1001 on the main thread.
     * On a parse failure it becomes an empty object, so optInt("code", 0) returns 0 and the
     * fallback branch runs.
     */
    private JSONObject responseJson = null;
    /**
     * Empty until startTranslateQuery reads the intent extra; it is used in the request URL, in
     * the displayed text and in the extras of the fallback translation screen.
     */
    private String searchWord = "";
    private TextView resultText = null;

    /**
     * Created on the main thread in startTranslateQuery, so its messages, including those posted
     * from the worker thread, are handled on the main thread where touching views is allowed.
     */
    private ResultHandler resultHandler = null;
    /**
     * Shown when a query or a save starts; dismissed after a successful lookup, in the save
     * callback, or in onDestroy, which also covers the fallback paths that call finish().
     */
    private Dialog loadingDialog = null;

    private Button saveButton = null;

    //穿山甲广告
    private FrameLayout firstAdContainer;
    private FrameLayout secondAdContainer;
    /**
     * Each holds the first ad of its load result, so the render callback can fetch its express
     * view and onDestroy can release it; both stay null if loading never succeeds.
     */
    private GMNativeAd firstAd;
    private GMNativeAd secondAd;

    /**
     * Dispatches on msg.arg1, not msg.what: 1000 starts the network lookup, 1001 shows the parsed
     * response, and any other value is ignored.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The parse-failure path builds its message with obtainMessage(0, 1001, 0), which sets
            // what to 0 and arg1 to 1001, so it reaches the same case as the normal path.
            switch (msg.arg1) {
                case 1000:

                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }

                    // Keeps the blocking HTTP call off the main thread. The worker reaches the UI
                    // only by posting to resultHandler, except in the empty-body branch, which
                    // starts the fallback activity and finishes directly.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Uri.encode percent-escapes the word so that spaces or symbols stay
                            // inside the query parameter; for example "ice cream" is sent as
                            // "ice%20cream".
                            String urlPath = "https://api.tianapi.com/txapi/enwords/index?key=YOUR_TIANAPI_KEY&word="
                                    + Uri.encode(searchWord);

                            String resultData = HttpHelper.get(EnWordsResultActivity.this, urlPath);
                            // When the body is empty, the word is handed to
                            // BDApiTransResultActivity for an English to Chinese translation,
                            // and this screen closes.
                            if (!TextUtils.isEmpty(resultData)) {
                                try {
                                    // responseJson is assigned before the message is sent, so the
                                    // handler always reads the response that belongs to this
                                    // request.
                                    responseJson = new JSONObject(resultData);

                                    Message message = new Message();
                                    message.arg1 = 1001;

                                    resultHandler.sendMessage(message);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // 回答不是JSON：按无结果处理（1001里转去翻译）
                                    responseJson = new JSONObject();
                                    resultHandler.sendMessage(resultHandler.obtainMessage(0, 1001, 0));
                                }

                            } else {
                                Intent intent = new Intent(EnWordsResultActivity.this,
                                        BDApiTransResultActivity.class);
                                intent.putExtra("HTML_FROM_LANGUAGE", "en");
                                intent.putExtra("HTML_TO_LANGUAGE", "zh");
                                intent.putExtra("HTML_FROM_TRANSLATE_CONTENT", searchWord);
                                startActivity(intent);

                                EnWordsResultActivity.this.finish();
                            }
                        }
                    }).start();

                    break;
                case 1001:
                    // Only code 200 counts as success. Any other code, or a missing code (default
                    // 0), logs the server's msg and falls back to machine translation; a body such
                    // as {"code":250,"msg":"..."} takes that branch.
                    if (EnWordsResultActivity.this.responseJson.optInt("code", 0) == 200) {
                        // Uses only the first entry of newslist and its content string, which
                        // defaults to an empty string when the key is absent.
                        JSONArray array = EnWordsResultActivity.this.responseJson.optJSONArray("newslist");
                        JSONObject object = array.optJSONObject(0);
                        String resultData = object.optString("content", "");

                        // The label, word, blank line, label and translation layout built here is
                        // exactly what saveResultToCloud later stores as the record content.
                        resultText.setText("搜索词：\n" + searchWord + "\n\n" + "译文：\n" + resultData);

                        if (loadingDialog != null &&
                                loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        Log.e(LOG_TAG, responseJson.optString("msg", ""));

                        // Passes the same three extras as the empty-body path: source "en", target
                        // "zh", and the searched word.
                        Intent intent = new Intent(EnWordsResultActivity.this,
                                BDApiTransResultActivity.class);
                        intent.putExtra("HTML_FROM_LANGUAGE", "en");
                        intent.putExtra("HTML_TO_LANGUAGE", "zh");
                        intent.putExtra("HTML_FROM_TRANSLATE_CONTENT", searchWord);
                        startActivity(intent);

                        EnWordsResultActivity.this.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Held in a field so the same instance passed to registerConfigCallback can be passed to
     * unregisterConfigCallback in onDestroy.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {

            Log.e(LOG_TAG, "load ad 在config 回调中加载广告");

            //加载广告
            loadFirstNativeAd();
            loadSecondNativeAd();
        }
    };

    /**
     * When the ad SDK config is already loaded, both ads are requested at once; otherwise
     * configCallback requests both once the config arrives.
     */
    private void loadAdWhenConfigReady() {

        if (GMMediationAdSdk.configLoadSuccess()) {

            Log.d(LOG_TAG, "load ad 当前config配置存在，直接加载广告");

            //加载广告
            loadFirstNativeAd();
            loadSecondNativeAd();

        } else {

            Log.d(LOG_TAG, "load ad 当前config配置不存在，正在请求config配置....");

            //设置请求config监听
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Both native ads are configured the same way here: the slot asks for two ads, but only the
     * first one returned is used, rendered and shown in firstAdContainer.
     */
    private void loadFirstNativeAd() {
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID");

        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();

        new AdSlot.Builder().setAdCount(2);

        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // A null or empty list only logs, so the container stays empty.
                if (null != list && !list.isEmpty()) {

                    // Logs the network platform id, rit id and pre-eCPM of every returned ad,
                    // including the ones that are not shown.
                    for (GMNativeAd ad : list) {
                        Log.e(LOG_TAG, "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                    }

                    firstAd = list.get(0);

                    // The dislike callback is attached only when the ad supports it; choosing a
                    // reason clears the container, so the ad vanishes from the screen.
                    if (firstAd.hasDislike()) {
                        firstAd.setDislikeCallback(EnWordsResultActivity.this, new GMDislikeCallback() {

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, String value) {
                                firstAdContainer.removeAllViews();
                            }

                            @Override
                            public void onCancel() {
                                Log.d(LOG_TAG, "dislike 点击了取消");
                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }

                    // The listener is attached before render() is called, so the render outcome is
                    // reported to it.
                    firstAd.setNativeAdListener(new GMNativeExpressAdListener() {

                        @Override
                        public void onAdClick() {
                            Log.d(LOG_TAG, "onAdClick");
                        }

                        @Override
                        public void onAdShow() {
                            Log.d(LOG_TAG, "onAdShow");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Log.d(LOG_TAG, "onRenderFail   code=" + code + ",msg=" + msg);
                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {
                            Log.d(LOG_TAG, "onRenderSuccess");
                            if (firstAdContainer != null) {
                                View adView = firstAd.getExpressView();

                                int realWidth, realHeight;

                                // When the SDK reports MATCH_PARENT by WRAP_CONTENT the sizes are
                                // passed on as they are. Otherwise the view is scaled to screen
                                // width with the same aspect ratio; an ad of 600 by 300 on a 1080
                                // pixel wide screen becomes 1080 by 540.
                                if (width == ViewGroup.LayoutParams.MATCH_PARENT
                                        && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                    realWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                    realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

                                } else {
                                    realWidth = UIUtils.getScreenWidth(EnWordsResultActivity.this);
                                    realHeight = (int) (realWidth * height / width);
                                }

                                // When the express view is null nothing is added, and any view
                                // already in the container stays.
                                if (null != adView) {
                                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(realWidth, realHeight);

                                    // Clearing first ensures that a repeated render success leaves
                                    // only one ad view in the container.
                                    firstAdContainer.removeAllViews();
                                    firstAdContainer.addView(adView, layoutParams);
                                }
                            }
                        }
                    });

                    firstAd.render();

                } else {
                    Log.e(LOG_TAG, "on FeedAdLoaded: ad is null!");
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // A failed load only logs; no retry is made and the container stays empty.
                Log.e(LOG_TAG, "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    /**
     * Mirrors loadFirstNativeAd with a different unit id, writing to secondAd and
     * secondAdContainer; a change to one loader usually belongs in both.
     */
    private void loadSecondNativeAd() {
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(this, "YOUR_SECOND_NATIVE_AD_UNIT_ID");

        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();

        new AdSlot.Builder().setAdCount(2);

        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                if (null != list && !list.isEmpty()) {

                    for (GMNativeAd ad : list) {
                        Log.e(LOG_TAG, "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                    }

                    secondAd = list.get(0);

                    if (secondAd.hasDislike()) {
                        secondAd.setDislikeCallback(EnWordsResultActivity.this, new GMDislikeCallback() {

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, String value) {
                                secondAdContainer.removeAllViews();
                            }

                            @Override
                            public void onCancel() {
                                Log.d(LOG_TAG, "dislike 点击了取消");
                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }

                    secondAd.setNativeAdListener(new GMNativeExpressAdListener() {

                        @Override
                        public void onAdClick() {
                            Log.d(LOG_TAG, "onAdClick");
                        }

                        @Override
                        public void onAdShow() {
                            Log.d(LOG_TAG, "onAdShow");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Log.d(LOG_TAG, "onRenderFail   code=" + code + ",msg=" + msg);
                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {
                            Log.d(LOG_TAG, "onRenderSuccess");
                            if (secondAdContainer != null) {
                                View adView = secondAd.getExpressView();

                                int realWidth, realHeight;

                                if (width == ViewGroup.LayoutParams.MATCH_PARENT
                                        && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                    realWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                    realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

                                } else {
                                    realWidth = UIUtils.getScreenWidth(EnWordsResultActivity.this);
                                    realHeight = (int) (realWidth * height / width);
                                }

                                if (null != adView) {
                                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(realWidth, realHeight);

                                    secondAdContainer.removeAllViews();
                                    secondAdContainer.addView(adView, layoutParams);
                                }
                            }
                        }
                    });

                    secondAd.render();

                } else {
                    Log.e(LOG_TAG, "on FeedAdLoaded: ad is null!");
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                Log.e(LOG_TAG, "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    /**
     * Without a stored user name it shows a toast and opens LoginActivity, and nothing is saved
     * then. Otherwise it saves the currently displayed text.
     */
    private void saveResultToCloud() {

        if (TextUtils.isEmpty(UserSession.getUserName(this))) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));

        } else {
            String content = resultText.getText().toString();
            // The text is read from the view as displayed, so if the view is still empty, nothing
            // is sent.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "保存内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (loadingDialog != null) {
                loadingDialog.show();
            }

            //保存至云端
            UserRecord userRecord = new UserRecord();
            // The user name comes from the session again, and the two language labels are fixed,
            // since this screen only handles English to Chinese.
            userRecord.setUserName(UserSession.getUserName(this));
            userRecord.setResultContent(content);
            userRecord.setLanguage("英文");
            userRecord.setToLanguage("中文译文");
            // The callback dismisses the dialog and, once saved, closes the screen.
            userRecord.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                    // Reports success, or the exception message on failure, in one toast.
                    Toast.makeText(EnWordsResultActivity.this, e == null ? "保存成功" : "保存失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();

                    if (loadingDialog != null &&
                            loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // The screen closes only on success; after a failure it stays open so the user
                    // can tap save again.
                    if (e == null) {
                        EnWordsResultActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * The handler and dialog are created before the extras are checked, so both exist even when
     * there are no extras. In that case no 1000 message is posted and no lookup runs.
     */
    private void startTranslateQuery() {
        resultHandler = new ResultHandler();
        loadingDialog = DialogUtils.createLoadingDialog(this, "为您处理中...");

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Defaults to an empty string when the extra is missing; that empty word is still
            // encoded and sent.
            searchWord = getIntent().getExtras().getString("HTML_FROM_TRANSLATE_CONTENT", "");

            //发送message开始查询
            Message msg = new Message();
            msg.arg1 = 1000;
            resultHandler.sendMessage(msg);
        }
    }

    /**
     * Has to run after setContentView, because findViewById returns null until the layout is
     * inflated; case 1001 and saveResultToCloud both use resultText.
     */
    private void initViews() {
        backButton = findViewById(R.id.userBackEnWordsToHomeButton);
        backButton.setOnClickListener(this);

        resultText = findViewById(R.id.enWordsResultText);
        saveButton = findViewById(R.id.saveEnWordsResultButton);
        saveButton.setOnClickListener(this);

        firstAdContainer = findViewById(R.id.gm_native_feed_container);
        secondAdContainer = findViewById(R.id.gm_native_feed_container_second);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog still showing on a fallback or back path, so it does not outlive its
        // window.
        if (loadingDialog != null &&
                loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // 移除监听
        GMMediationAdSdk.unregisterConfigCallback(configCallback);

        if (firstAd != null) {
            firstAd.destroy();
        }
        if (secondAd != null) {
            secondAd.destroy();
        }

        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without saving; save may finish the screen itself after a
        // successful upload.
        switch (v.getId()) {
            case R.id.userBackEnWordsToHomeButton:
                finish();
                break;
            case R.id.saveEnWordsResultButton:
                saveResultToCloud();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_words_result_main);

        // Keeps the soft keyboard hidden, since this screen only displays results.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initViews();
        startTranslateQuery();

        // Ads are requested only when this check returns true; otherwise both ad containers stay
        // empty.
        if(MediaUtils.needsAutoStartPermission())
        {
            //加载广告
            loadAdWhenConfigReady();
        }
    }
}
