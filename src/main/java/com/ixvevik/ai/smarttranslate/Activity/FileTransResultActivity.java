/*
 * Runs a paid file-translation flow for one file named in the launching intent, while filling
 * three containers with feed ads. On creation it counts the file's characters through
 * FileTranslateTask, turns the count into a fee and asks the user to confirm payment through
 * WXPayManager. A broadcast carrying errCode reaches MyReceiver, and a zero code submits the
 * translation and stores the returned requestId. The user then taps to query the result by that
 * requestId and can open the returned URL. The fields fee, requestId, translator and dstFileUrl
 * carry state between these steps, so each step only works after the earlier one succeeded.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
import com.ixvevik.ai.smarttranslate.translate.TranslateConfig;
import com.ixvevik.ai.smarttranslate.core.callback.TranslateCallback;
import com.ixvevik.ai.smarttranslate.translate.file.FileTranslateTask;
import com.ixvevik.ai.smarttranslate.wxapi.WXPayManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTransResultActivity extends Activity implements View.OnClickListener{
    private ImageView backButton = null;
    /**
     * Target language code passed to setLanguages; stays "zh" when the intent has no extras or
     * lacks the key.
     */
    private String translateType = "zh";
    /**
     * Path of the file to translate; while it is empty, translation is never started.
     */
    private String filePath = "";
    private TextView statusText = null;
    /**
     * Created in startTranslation and reused by submitTranslationTask and by the query in
     * gotoGetFile, so those steps depend on the count step having run first.
     */
    private FileTranslateTask translator;
    /**
     * Empty until a submission returns data; gotoGetFile uses its emptiness to choose between
     * offering payment and querying the result.
     */
    private String requestId = "";
    /**
     * Fee in hundredths of the displayed yuan amount; it stays 0 until a character count succeeds
     * and is at least 100 afterwards, which is the condition gotoGetFile checks.
     */
    private int fee = 0;
    /**
     * Set by each successful result query and read by gotoDownloadfile.
     */
    private String dstFileUrl;
    /**
     * Created in readIntentData before startTranslation can run, and shared by every background
     * step, each of which dismisses it when its callback finishes.
     */
    private Dialog loadingDialog = null;
    private ResultHandler resultHandler = null;
    /**
     * Holds the most recent confirmation dialog so that its own button handlers can dismiss it.
     */
    private Dialog confirmDialog = null;
    private RelativeLayout bannerContainer = null;
    /**
     * The native express ad currently shown; it is destroyed and replaced when a new batch loads.
     */
    private NativeExpressADView nativeAdView = null;
    private FrameLayout feedAdContainer = null;
    private FrameLayout feedContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initViews must run before readIntentData, because readIntentData can start the count
        // whose callbacks write to statusText.
        initViews();
        readIntentData();
        // The payment result arrives on this action; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts sent from within the app.
        intentFilter.addAction("com.ixvevik.ai.smarttranslate.weixinpay");
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Ads load only when MediaUtils.needsAutoStartPermission() returns true; the three
        // requests run independently and fill three different containers.
        if (MediaUtils.needsAutoStartPermission()) {
            loadKsFeedAdToContainer();
            loadKsFeedAd();
            loadNativeExpressAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a showing dialog from outliving its window when the activity is
        // destroyed while a request is still running.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Pairs with the registration in onCreate, which always happens, so the unregister call
        // always has a matching registration.
        unregisterReceiver(receiver);

        System.gc();
    }

    /**
     * The back button uses the activity itself as its click listener, so taps on it reach onClick.
     */
    private void initViews() {
        backButton = findViewById(R.id.layout_common_title_back_button);
        backButton.setOnClickListener(this);

        statusText = findViewById(R.id.result_status_text);

        feedContainer = findViewById(R.id.feed_container);

        // banner_container receives the NativeExpressAD view, feed_ad_container receives the ad
        // from loadKsFeedAd, and feed_container receives the ad from loadKsFeedAdToContainer.
        bannerContainer = this.findViewById(R.id.banner_container);
        feedAdContainer = findViewById(R.id.feed_ad_container);
    }

    /**
     * 加载信息流模板广告
     */
    private void loadNativeExpressAd() {

        // Full width with automatic height lets the rendered template set its own height.
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, size, "YOUR_GDT_PLACEMENT_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // A null or empty list leaves the ad already on screen in place.
                        if (list != null && list.size() > 0) {
                            // The previous view is destroyed before it is replaced; this matters
                            // because the method can run twice, once from onCreate and once as the
                            // error fallback in loadKsFeedAd.
                            if (nativeAdView != null) {
                                nativeAdView.destroy();
                            }

                            // nextInt(list.size()) picks an index from 0 to size-1; with loadAD(1)
                            // the list normally holds one view, so the index is 0.
                            int random = new Random().nextInt(list.size());
                            nativeAdView = list.get(random);
                            // render() finishes asynchronously, and the view is attached only in
                            // onRenderSuccess.
                            nativeAdView.render();
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        //渲染成功的时候添加广告View
                        if (bannerContainer != null) {
                            // Clearing first keeps at most one ad view in the banner container.
                            bannerContainer.removeAllViews();
                            if (nativeAdView != null) {
                                bannerContainer.addView(nativeAdView);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e("FileTransResult", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                    }
                });

        // Video ads autoplay only on Wi-Fi and start muted.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);

        // Requests a single ad, which onADLoaded then renders.
        nativeExpressAD.loadAD(1);
    }

    /**
     * 加载快手的信息流模板广告
     */
    private void loadKsFeedAd() {
        // The scene requests one ad.
        KsScene scene = new KsScene.Builder(6361000032L)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("FileTransResult", code + "-" + msg);
                // When this request fails, loading falls back to NativeExpressAD, which fills
                // banner_container rather than feed_ad_container.
                loadNativeExpressAd();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                //广告数据结果回调，调用方式 KsFeedAd#getFeedView(context)
                if (list == null || list.isEmpty()) {
                    Log.e("FileTransResult", "广告数据为空");
                    return;
                }

                // Only the first ad of the list is used.
                KsFeedAd ad = list.get(0);
                // Video plays without sound and does not start on its own over mobile data.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                ad.setVideoPlayConfig(config);

                ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Disliking the ad removes it from its container.
                        feedAdContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View ksFeedView = ad.getFeedView(FileTransResultActivity.this);
                // A View can have only one parent, and Android throws IllegalStateException when a
                // view that already has one is added; the getParent() check skips that case.
                if (ksFeedView != null && ksFeedView.getParent() == null) {
                    feedAdContainer.removeAllViews();
                    feedAdContainer.addView(ksFeedView);
                }
            }
        });
    }

    private void loadKsFeedAdToContainer() {
        // Cleared before the request, so an old ad disappears even when this load fails or returns
        // nothing.
        feedContainer.removeAllViews();

        KsScene scene = new KsScene.Builder(6361000045L)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Errors are only logged here; unlike loadKsFeedAd, there is no fallback.
                Log.e("FileTransResult", "onError：" + code + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                //广告数据结果回调，调用方式 KsFeedAd#getFeedView(context)
                if (list == null || list.isEmpty()) {
                    return;
                }

                KsFeedAd ad = list.get(0);
                ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        feedContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View ksFeedView = ad.getFeedView(FileTransResultActivity.this);
                // Added straight away; the container was already emptied at the start of the
                // method.
                feedContainer.addView(ksFeedView);
            }
        });
    }


    /**
     * Counts the characters of filePath on a background thread and, on success, computes and shows
     * the fee and asks the user to confirm payment.
     */
    private void startTranslation() {

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        TranslateConfig config;

        // Stored credentials from AppCredentials are used only when both the id and the key are
        // non-empty; otherwise a built-in pair is chosen at random.
        if (!TextUtils.isEmpty(AppCredentials.getTranslateAppId(this)) && !TextUtils.isEmpty(AppCredentials.getTranslateAppKey(this))) {
            config = new TranslateConfig(AppCredentials.getTranslateAppId(this), AppCredentials.getTranslateAppKey(this));
        } else {

            Random random = new Random();
            // nextInt(3) yields 0, 1 or 2, each matching one case; the assignments before the
            // switch give the values used if no case matched.
            int flag = random.nextInt(3);

            String appId = "YOUR_BAIDU_APP_ID_1";
            String appKey = "YOUR_BAIDU_APP_KEY_1";

            switch (flag) {
                case 0: {
                    appId = "YOUR_BAIDU_APP_ID_1";
                    appKey = "YOUR_BAIDU_APP_KEY_1";
                    break;
                }

                case 1: {
                    appId = "YOUR_BAIDU_APP_ID_1";
                    appKey = "YOUR_BAIDU_APP_KEY_1";
                    break;
                }

                case 2: {
                    appId = "YOUR_BAIDU_APP_ID_2";
                    appKey = "YOUR_BAIDU_APP_KEY_2";
                    break;
                }
            }

            config = new TranslateConfig(appId, appKey);
        }

        // The source language is "auto" and the target is translateType from the intent.
        config.setLanguages("auto", translateType);
        config.setFilePath(filePath);

        // A new task replaces any earlier one, and the later submit and query steps reuse this
        // instance and its config.
        translator = new FileTranslateTask();
        translator.setConfig(config);

        // The count runs off the main thread; every callback goes through runOnUiThread before it
        // touches dialogs, toasts or views, whatever thread delivers it.
        new Thread(new Runnable() {
            @Override
            public void run() {

                translator.countCharacters(new TranslateCallback() {
                    @Override
                    protected void onFailure(Throwable error) {
                        super.onFailure(error);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                Log.e("FileTransResult", "失败：" + error.getMessage());
                                Toast.makeText(FileTransResultActivity.this, "失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    protected void onSuccess(final String result) {
                        super.onSuccess(result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                try {

                                    JSONObject jsonObject = new JSONObject(result);
                                    // optInt returns 0 when error_code is missing, so such a
                                    // response goes to the error branch and shows error_msg, which
                                    // is empty if that is missing too.
                                    int code = jsonObject.optInt("error_code");

                                    if (code == 52000) {
                                        JSONObject data = jsonObject.optJSONObject("data");

                                        if (data != null) {
                                            int charCount = data.optInt("charCount");
                                            // Integer division by 20, then raised to at least 100.
                                            // For example, 5000 characters give 250, shown as
                                            // 2.50元; 1000 characters give 50, raised to 100 and
                                            // shown as 1.00元.
                                            fee = charCount / 20;
                                            if (fee < 100) {
                                                fee = 100;
                                            }

                                            // fee / 100.0 converts the stored amount to yuan,
                                            // shown with two decimals.
                                            statusText.setText("翻译字符数：" + charCount + "，费用：" + String.format("%.2f", fee / 100.0) + "元");
                                            statusText.setTextColor(getResources().getColor(R.color.green));

                                            // Cancel only closes the dialog, and confirm closes it
                                            // and starts payment. fee stays set either way, so
                                            // gotoGetFile can offer payment again later.
                                            confirmDialog = ConfirmDialogs.show(FileTransResultActivity.this, "翻译字符数:" + charCount + "，费用：" + String.format("%.2f", fee / 100.0) + "元，是否翻译？", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (confirmDialog != null) {
                                                        confirmDialog.dismiss();
                                                    }
                                                }
                                            }, R.string.cancel_button, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    if (confirmDialog != null) {
                                                        confirmDialog.dismiss();
                                                    }

                                                    // fee is read when the button is clicked, which is
                                                    // the value this count just set.
                                                    startWxPay(fee);
                                                }
                                            }, R.string.commit_button);

                                        } else {
                                            Toast.makeText(FileTransResultActivity.this, "失败：返回数据为空！", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        String msg = jsonObject.optString("error_msg");

                                        Toast.makeText(FileTransResultActivity.this, "失败：" + msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(FileTransResultActivity.this, "失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                    }
                });
            }
        }).start();
    }


    /**
     * Called from MyReceiver after a successful payment; submits the counted file through the same
     * translator and records the requestId the response returns.
     */
    private void submitTranslationTask() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Relies on translator having been created in startTranslation, since that
                // instance holds the config with the file path and languages.
                translator.submitTranslation(new TranslateCallback() {
                    @Override
                    protected void onFailure(Throwable error) {
                        super.onFailure(error);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                Log.e("FileTransResult", "失败：" + error.getMessage());
                                Toast.makeText(FileTransResultActivity.this, "失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    protected void onSuccess(final String result) {
                        super.onSuccess(result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                try {

                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.optInt("error_code");

                                    if (code == 52000) {
                                        JSONObject data = jsonObject.optJSONObject("data");

                                        if (data != null) {
                                            // optString returns "" when requestId is missing,
                                            // which keeps gotoGetFile on its payment branch.
                                            requestId = data.optString("requestId");
                                            // The text asks the user to wait before querying;
                                            // nothing here schedules the query, which runs only
                                            // when the user taps.
                                            statusText.setText("文件ID:" + requestId + "\n请10s后点击下方按钮获取翻译文件！");
                                            statusText.setTextColor(getResources().getColor(R.color.green));
                                        } else {
                                            Toast.makeText(FileTransResultActivity.this, "失败：返回数据为空！", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        String msg = jsonObject.optString("error_msg");

                                        Toast.makeText(FileTransResultActivity.this, "失败：" + msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(FileTransResultActivity.this, "失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                    }
                });
            }
        }).start();
    }

    /**
     * Only starts the payment for the given amount; in this class the outcome is handled by
     * MyReceiver when the errCode broadcast arrives.
     */
    private void startWxPay(int fee) {
        WXPayManager helper = new WXPayManager(this);
        helper.pay(fee);
    }

    private void readIntentData() {
        // The dialog and handler are created before the extras check, so they exist even when the
        // activity opens without extras.
        loadingDialog = DialogUtils.createLoadingDialog(this, "为您处理中...");

        resultHandler = new ResultHandler();

        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        // Both keys fall back to defaults: an empty path and the "zh" target.
        filePath = getIntent().getExtras().getString("PREFERENCES_GLOBAL_FILE_PATH", "");
        translateType = getIntent().getExtras().getString("PREFERENCES_GLOBAL_TRANSLATE_TYPE", "zh");

        // Without a path nothing is counted, fee stays 0, and gotoGetFile only shows its re-upload
        // hint.
        if (!TextUtils.isEmpty(filePath)) {
            startTranslation();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and it closes the activity.
        int id = view.getId();

        if (id == R.id.layout_common_title_back_button) {
            this.finish();
        }
    }

    /**
     * Opens dstFileUrl with ACTION_VIEW and does nothing until a successful query has filled the
     * URL. The View parameter gives it the shape of a click handler.
     */
    public void gotoDownloadfile(View v) {
        if (TextUtils.isEmpty(dstFileUrl)) {
            return;
        }

        Uri uri = Uri.parse(dstFileUrl);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        // A null resolveActivity result means no installed app can open the URL, so the user is
        // told to get a browser instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.resolveActivity(getPackageManager());

            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes one of three paths: before any successful count it shows a hint, after a count but
     * before a submission it offers payment again, and after a submission it queries the status by
     * requestId.
     */
    public void gotoGetFile(View v) {

        // fee is below 100 only while no count has succeeded, because a successful count always
        // sets it to at least 100.
        if (fee < 100) {
            Toast.makeText(this, "请检查文件符合要求，后返回重新上传文件！", Toast.LENGTH_SHORT).show();
            return;
        }

        // requestId stays empty until a submission has returned data, so this branch shows the
        // payment confirmation again.
        if (TextUtils.isEmpty(requestId)) {
            confirmDialog = ConfirmDialogs.show(FileTransResultActivity.this, "翻译费用：" + String.format("%.2f", fee / 100.0) + "元，是否翻译？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                }
            }, R.string.cancel_button, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }

                    startWxPay(fee);
                }
            }, R.string.commit_button);

        } else {

            // The loading dialog stays up until the query callback dismisses it on the main
            // thread.
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // requestId is passed as the last argument. translator is non-null here
                    // because requestId can only be set by submitTranslationTask, which used the
                    // same instance.
                    translator.queryResult(new TranslateCallback() {
                        @Override
                        protected void onFailure(Throwable error) {
                            super.onFailure(error);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    Log.e("FileTransResult", "失败：" + error.getMessage());
                                    Toast.makeText(FileTransResultActivity.this, "失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        protected void onSuccess(final String result) {
                            super.onSuccess(result);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    try {

                                        JSONObject jsonObject = new JSONObject(result);
                                        int code = jsonObject.optInt("error_code");

                                        if (code == 52000) {
                                            JSONObject data = jsonObject.optJSONObject("data");

                                            if (data != null) {
                                                int status = data.optInt("status");
                                                String reason = data.optString("reason");
                                                // Overwritten on every successful query, and set to
                                                // "" when the field is missing, so gotoDownloadfile
                                                // does nothing until a URL arrives.
                                                dstFileUrl = data.optString("dstFileUrl");

                                                // Status 0 shows in-progress text, 1 shows success
                                                // with the URL and 2 shows the failure reason; any
                                                // other value leaves the text unchanged.
                                                if (status == 0) {
                                                    statusText.setText("翻译中...\n请10s后点击下方按钮再次获取翻译文件！");
                                                    statusText.setTextColor(getResources().getColor(R.color.blue));
                                                } else if (1 == status) {
                                                    statusText.setText("翻译成功!\n请单击或复制地址到手机浏览器进行下载。\n地址链接：\n\n\n" + dstFileUrl);
                                                    statusText.setTextColor(getResources().getColor(R.color.grass));
                                                } else if (2 == status) {
                                                    statusText.setText("翻译失败!请联系客服：123456789（QQ）\n原因：\n" + reason);
                                                    statusText.setTextColor(getResources().getColor(R.color.red));
                                                }
                                            } else {
                                                Toast.makeText(FileTransResultActivity.this, "失败：返回数据为空！", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            String msg = jsonObject.optString("error_msg");

                                            Toast.makeText(FileTransResultActivity.this, "失败：" + msg, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(FileTransResultActivity.this, "失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                        }
                    }, requestId);
                }
            }).start();
        }
    }

    /**
     * Field initializers run before onCreate, so both objects exist when onCreate adds the action
     * and registers the receiver.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private MyReceiver receiver = new MyReceiver();

    /**
     * Reacts only to the payment action. errCode defaults to -1 when the extra is missing, which
     * lands in the failure branch.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixvevik.ai.smarttranslate.weixinpay".equals(action)) {
                int errCode = intent.getIntExtra("errCode", -1);

                // 0 shows success and submits the translation, -2 shows cancellation, and any
                // other code shows failure without submitting.
                if (0 == errCode){
                    Toast.makeText(FileTransResultActivity.this, "支付成功", Toast.LENGTH_LONG).show();

                    submitTranslationTask();

                }else if(-2 == errCode){
                    Toast.makeText(FileTransResultActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(FileTransResultActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Shows or hides loadingDialog according to msg.arg1: 1003 shows it and 1004 dismisses it if
     * showing; other values are ignored. It is created in readIntentData on the main thread, so it
     * binds to that thread's looper.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1003: {
                    // Skips showing the dialog while the activity is finishing, because a dialog
                    // cannot be shown on a window that is going away.
                    if (!isFinishing()) {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                    }
                    break;
                }

                case 1004: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
            }


        }
    }
}
