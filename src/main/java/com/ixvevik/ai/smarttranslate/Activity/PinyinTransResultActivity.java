/*
 * Shows the pinyin conversion of a text passed in the launching intent, lets a logged-in user save
 * the result as a Bmob UserRecord, and fills the page with ads. onCreate sets up the views, then
 * initData reads the text and posts a START message to ResultHandler. The handler shows a loading
 * dialog and fetches the conversion on a worker thread, which stores the parsed reply in
 * responseJson and posts END; the handler then builds the result text on the main thread. Ads load
 * only when MediaUtils.needsAutoStartPermission() returns true, and one of two pairings is picked
 * at random: a com.qq.e banner with an openadsdk native ad, or an openadsdk banner with a com.qq.e
 * native ad. The activity itself receives the com.qq.e banner and native callbacks, and onDestroy
 * releases whichever ads were created.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
import com.ixvevik.ai.smarttranslate.bmobObject.UserRecord;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：汉字转拼音翻译结果页
 */
public class PinyinTransResultActivity extends Activity implements View.OnClickListener,
        UnifiedBannerADListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Step codes carried in Message.arg1, not in what, that tell ResultHandler which step to run:
     * START begins the request and END renders responseJson.
     */
    private static final int MESSAGE_ARG_START = 1000;
    private static final int MESSAGE_ARG_END = 1001;
    private ImageView backButton = null;
    /**
     * Parsed server reply, written on the worker thread before END is posted and read by
     * ResultHandler on the main thread; replaced by a one-key msg object when the reply is empty
     * or not JSON.
     */
    private JSONObject responseJson = null;
    /**
     * Text to convert, taken from the intent extra; it stays empty when the intent has no extras,
     * and then no request is made.
     */
    private String sourceText = "";
    private TextView resultText = null;
    private ResultHandler handler = null;
    private Dialog progressDialog = null;
    private Button saveButton = null;
    private ViewGroup bannerContainer = null;
    private UnifiedBannerView bv = null;
    private RelativeLayout nativeAdLayout = null;
    private NativeExpressAD nativeExpressAD = null;
    /**
     * Ads delivered by the com.qq.e native loader; onADLoaded replaces the list, and
     * refreshNativeAd picks one into nativeExpressADView, the single view that onRenderSuccess
     * adds and onDestroy destroys.
     */
    private List<NativeExpressADView> nativeExpressADViewList = new ArrayList<>();
    private NativeExpressADView nativeExpressADView = null;

    //穿山甲
    private FrameLayout ttBannerAdContainer;
    /**
     * The picked openadsdk banner and native ads are kept so onDestroy can destroy them; both
     * requests go through mTTAdNative, created in initViews.
     */
    private TTNativeExpressAd ttBannerAd;
    private FrameLayout ttNativeAdContainer;
    private TTNativeExpressAd ttNativeExpressAd;
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin_trans_result_layout);

        // initViews must run first, since initData and both ad paths use the views and the loader
        // it sets up.
        initViews();
        initData();

        if (!MediaUtils.needsAutoStartPermission()) {
            return;
        }
        // nextInt(3) yields 0, 1 or 2, so the com.qq.e banner pairing is taken only for 1, about
        // one time in three; 0 and 2 both take the openadsdk banner with the com.qq.e native ad.
        int random = new Random().nextInt(3);
        if (random == 1) {
            //腾讯banner + 穿山甲原生
            bv = createBanner();
            // createBanner has already added the view to bannerContainer, so loadAD only has to
            // fill it.
            bv.loadAD();
            loadTtNativeAd();
        } else {
            //穿山甲banner + 腾讯原生
            loadTtBannerAd();
            loadQqNativeAd();
        }
    }

    /**
     * Sizes the banner to the full display width at a 6.4:1 ratio; for a display 1080 pixels wide
     * the height is Math.round(1080 / 6.4) = Math.round(168.75) = 169.
     */
    private FrameLayout.LayoutParams getBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int realWidth = point.x;
        int realHeight = Math.round(point.x / 6.4f);

        return new FrameLayout.LayoutParams(realWidth, realHeight);
    }

    @Override
    public void onClick(View v) {
        // Only the back and save buttons register this listener, so no other id reaches the
        // switch.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.saveTransResultBtn:
                saveRecord();
                break;
        }
    }

    //保存用户记录
    private void saveRecord() {
        // An empty stored user name counts as logged out; the user is sent to LoginActivity and
        // nothing is saved.
        if (TextUtils.isEmpty(AppCredentials.getUserName(this))) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Saves whatever text the view shows, a conversion or a message from a failed reply;
            // only empty text, as when no request ran, is refused.
            String resultContent = resultText.getText().toString();
            if (TextUtils.isEmpty(resultContent)) {
                Toast.makeText(this, "保存内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (progressDialog != null) {
                    progressDialog.show();
                }

                UserRecord record = new UserRecord();
                record.setUserName(AppCredentials.getUserName(this));
                record.setResultContent(resultContent);
                // The language pair is fixed, since this page only converts Chinese characters to
                // pinyin.
                record.setLanguage("汉字");
                record.setToLanguage("Pinyin");
                // The callback shows the outcome, dismisses the dialog and, once saved, closes this page.
                record.save(new SaveListener<String>() {
                    @Override
                    public void done(String objectId, BmobException e) {
                        Toast.makeText(PinyinTransResultActivity.this, e == null ? "保存成功" : "保存失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // On failure the page stays open so the user can try the save again.
                        if (e == null) {
                            finish();
                        }
                    }
                });
            }
        }
    }

    //数据初始化
    private void initData() {
        // The Handler is created on the main thread, so its messages, including those posted from
        // the worker, are handled there.
        handler = new ResultHandler();

        // Created once and shared by the request and the save; every show and dismiss is
        // null-guarded.
        progressDialog = DialogUtils.createLoadingDialog(this, "为您处理中...");

        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key yields the default empty string, and the request is still sent
                // with it.
                sourceText = bundle.getString("HTML_FROM_TRANSLATE_CONTENT", "");

                Message message = new Message();
                message.arg1 = MESSAGE_ARG_START;
                // Posting instead of calling directly defers the dialog and the request until
                // after onCreate has returned.
                handler.sendMessage(message);
            }
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        resultText = findViewById(R.id.transResultText);

        saveButton = findViewById(R.id.saveTransResultBtn);
        saveButton.setOnClickListener(this);

        bannerContainer = findViewById(R.id.bannerContainer);

        ttBannerAdContainer = findViewById(R.id.tt_banner_ad_container);
        nativeAdLayout = findViewById(R.id.bannerAdCon);
        ttNativeAdContainer = findViewById(R.id.tt_native_ad_container);

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    //腾讯原生广告
    private void loadQqNativeAd() {
        // The activity is passed as the NativeExpressADListener, so onADLoaded and onRenderSuccess
        // below receive the results.
        nativeExpressAD = new NativeExpressAD(PinyinTransResultActivity.this, getAdSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", this);

        // Video ads auto-play only on Wi-Fi and start muted.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();

        nativeExpressAD.setVideoOption(videoOption);

        // Asks for up to three ads; refreshNativeAd shows one chosen at random from those that
        // arrive.
        nativeExpressAD.loadAD(3);
    }

    //穿山甲banner广告
    private void loadTtBannerAd() {
        // The slot is built and requested on a new thread; callbacks that touch views post back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_TT_BANNER_CODE_ID")
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setExpressViewAcceptedSize(640, 0)
                        .setImageAcceptedSize(640, 320)
                        .build();

                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("PinyinTransResult", "load error : " + code + ", " + message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears any earlier banner so a failed load leaves the container
                                // empty.
                                ttBannerAdContainer.removeAllViews();
                            }
                        });
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null or empty list leaves the container as it is.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // Picks one delivered ad uniformly; with two ads, nextInt(2) gives index 0
                        // or 1.
                        int rand = new Random().nextInt(list.size());
                        ttBannerAd = list.get(rand);
                        // Listeners are bound before render so onRenderSuccess is in place to
                        // receive the rendered view.
                        bindBannerTtAd(ttBannerAd);
                        ttBannerAd.render();
                    }
                });
            }
        }).start();
    }

    //穿山甲原生广告
    private void loadTtNativeAd() {
        // Cleared up front so an old ad is gone while the new request is pending.
        ttNativeAdContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_NATIVE_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("PinyinTransResult", "load error : " + code + ", " + message);
                ttNativeAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                // Same random pick as the banner path; the chosen ad is kept in a field so
                // onDestroy can release it.
                int rand = new Random().nextInt(list.size());
                ttNativeExpressAd = list.get(rand);
                bindNativeTtAd(ttNativeExpressAd);
                ttNativeExpressAd.render();
            }
        });
    }

    //绑定穿山甲广告事件
    private void bindNativeTtAd(TTNativeExpressAd ad) {
        // Only onRenderSuccess changes the page, swapping the rendered view into the native
        // container; the other callbacks just log.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("PinyinTransResult", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("PinyinTransResult", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i("PinyinTransResult", "渲染成功");
                ttNativeAdContainer.removeAllViews();
                ttNativeAdContainer.addView(view);
            }
        });
        //dislike设置
        setBottomTtDislike(ad, false);
        // Ads of any other interaction type return here, with the dislike callback already set,
        // and get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Each download state change is only logged; the page shows no progress of its own.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("PinyinTransResult", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PinyinTransResult", "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PinyinTransResult", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PinyinTransResult", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("PinyinTransResult", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("PinyinTransResult", "安装完成，点击图片打开");
            }
        });
    }

    //绑定穿山甲广告事件
    private void bindBannerTtAd(TTNativeExpressAd ad) {
        // Unlike the native binding, a successful render also empties bannerContainer, the
        // com.qq.e banner slot, before adding the view to the openadsdk banner container.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("PinyinTransResult", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("PinyinTransResult", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i("PinyinTransResult", "渲染成功");
                ttBannerAdContainer.removeAllViews();
                bannerContainer.removeAllViews();
                ttBannerAdContainer.addView(view);
            }
        });
        //dislike设置
        setTopTtDislike(ad, false);
        // The download listener is attached only for download-type ads, as in bindNativeTtAd.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Download states are only logged here, and onDownloadActive does nothing at all.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("PinyinTransResult", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PinyinTransResult", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PinyinTransResult", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("PinyinTransResult", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("PinyinTransResult", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * Wires the dislike dialog of the native ad: choosing a reason empties ttNativeAdContainer,
     * while cancelling only logs.
     */
    private void setBottomTtDislike(TTNativeExpressAd ttNativeAd, boolean isCustomside) {
        ttNativeAd.setDislikeCallback(PinyinTransResultActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                ttNativeAdContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("PinyinTransResult", "点击取消");
            }
        });
    }

    /**
     * Same as setBottomTtDislike but clears the banner container instead; bindBannerTtAd is its
     * only caller.
     */
    private void setTopTtDislike(TTNativeExpressAd ttBannerViewAd, boolean isCustomside) {
        ttBannerViewAd.setDislikeCallback(PinyinTransResultActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                ttBannerAdContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("PinyinTransResult", "点击取消");
            }
        });
    }

    /**
     * Runs both request steps on the main thread: START shows the dialog and spawns the network
     * worker, and END turns responseJson into the displayed text and closes the dialog.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case MESSAGE_ARG_START:
                    if (progressDialog != null) {
                        progressDialog.show();
                    }

                    //在后台线程中请求网络
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // sourceText is encoded, so '&', '#' or '+' in it stay part of the text.
                            String apiUrl = "http://api.tianapi.com/txapi/pinyin/index?key=YOUR_TIANAPI_KEY&text=" + Uri.encode(sourceText);
                            // HttpHelper.get returns the body as a String, so it waits for the
                            // reply, which is why it runs on this worker rather than inside
                            // handleMessage.
                            String fromServerResult = HttpHelper.get(PinyinTransResultActivity.this, apiUrl);
                            // On an empty body or a JSONException, END shows "服务器无结果返回" as the msg.
                            if (!TextUtils.isEmpty(fromServerResult)) {
                                try {
                                    responseJson = new JSONObject(fromServerResult);
                                    if (responseJson != null) {
                                        //发送Message给Handler处理结果
                                        Message message = new Message();
                                        message.arg1 = MESSAGE_ARG_END;
                                        handler.sendMessage(message);
                                    } else {
                                        Log.e("PinyinTransResult", "服务器返回格式错误");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Clearing the string routes a malformed reply into the
                                    // fallback below, so END is still posted and the dialog still
                                    // closes.
                                    fromServerResult = "";
                                }
                            }
                            if (TextUtils.isEmpty(fromServerResult)) {
                                Log.e("PinyinTransResult", "服务器无结果返回");
                                // The map holds no code key, so optInt in END falls back to 0 and
                                // the non-200 branch runs.
                                responseJson = new JSONObject(Collections.singletonMap("msg", "服务器无结果返回"));
                                // obtainMessage(what, arg1, arg2) puts END in arg1, the field the
                                // switch reads.
                                handler.sendMessage(handler.obtainMessage(0, MESSAGE_ARG_END, 0));
                            }
                        }
                    }).start();
                    break;
                case MESSAGE_ARG_END:
                    // Only code 200 counts as success; a missing code defaults to 0.
                    if (responseJson.optInt("code", 0) == 200) {
                        JSONArray resultInfoArray = responseJson.optJSONArray("newslist");
                        //拼音
                        StringBuffer pinyinBuffer = new StringBuffer();
                        //简写
                        StringBuffer simpleWriteBuffer = new StringBuffer();
                        // Entries are joined in array order with no separator; for sourceText "你好"
                        // and one entry with pinyin "ni hao" and jianxie "nh", the text shows 你好,
                        // ni hao and nh under the three headings, separated by blank lines.
                        for (int i = 0; i < resultInfoArray.length(); i++) {
                            pinyinBuffer.append(resultInfoArray.optJSONObject(i).optString("pinyin", ""));
                            simpleWriteBuffer.append(resultInfoArray.optJSONObject(i).optString("jianxie", ""));
                        }

                        String finalTransResultText = "原文字：\n" + sourceText + "\n\n" +
                                "拼音：\n" + pinyinBuffer.toString() + "\n\n" +
                                "拼音简写：\n" + simpleWriteBuffer.toString();
                        resultText.setText(finalTransResultText);
                    } else {
                        // The reply's msg, or empty text if absent, replaces the result so the
                        // user sees why nothing was converted.
                        String errorMsg = responseJson.optString("msg", "");
                        resultText.setText(errorMsg);
                        Log.e("PinyinTransResult", errorMsg);
                    }

                    // Reached on both branches, so the dialog closes whether or not the reply was
                    // a success.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    //腾讯广告请求为空
    @Override
    public void onNoAD(AdError error) {
        // Called by both the banner and the native loader, since the activity listens to both; the
        // error is only logged and the slot stays empty.
        Log.e("PinyinTransResult", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(),
                error.getErrorMsg()));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //腾讯banner广告
    private UnifiedBannerView createBanner() {
        // A banner left by an earlier call is detached and destroyed first, so the container holds
        // at most one banner.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID", this);
        // Sets the SDK's auto-refresh interval to 40 seconds.
        bv.setRefresh(40);
        // The banner fills the display width with the height from getBannerLayoutParams.
        bannerContainer.addView(bv, getBannerLayoutParams());
        return bv;
    }

    /**
     * Full width with automatic height, so the native ad follows the layout width.
     */
    private ADSize getAdSize() {
        return new ADSize(ADSize.FULL_WIDTH,
                ADSize.AUTO_HEIGHT);
    }

    /**
     * These banner callbacks, through onADOpenOverlay, only log and change no state.
     */
    @Override
    public void onADReceive() {
        Log.i("PinyinTransResult", "onADReceive");
    }

    @Override
    public void onADClicked() {
        Log.i("PinyinTransResult", "onADClicked");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i("PinyinTransResult", "onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        Log.i("PinyinTransResult", "onADClosed");
    }

    @Override
    public void onADExposure() {
        Log.i("PinyinTransResult", "onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("PinyinTransResult", "onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay() {
        Log.i("PinyinTransResult", "onADOpenOverlay");
    }

    /**
     * Replaces any earlier list; the chosen view appears only after its render succeeds.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        nativeExpressADViewList = adList;
        refreshNativeAd();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        // Shows the view stored by refreshNativeAd rather than the adView argument, after clearing
        // any earlier one.
        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();

            if (nativeExpressADView != null) {
                nativeAdLayout.addView(nativeExpressADView);
            }
        }
    }

    /**
     * The per-view native callbacks from here on are empty, so exposure, clicks and closes change
     * nothing on the page.
     */
    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    //释放广告资源
    @Override
    protected void onDestroy() {
        // Each ad is destroyed only if its path created it, since the random pairing in onCreate
        // sets up just one banner and one native ad.
        super.onDestroy();

        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            if (bv != null) {
                bv.destroy();
                bv = null;
            }
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (ttBannerAd != null) {
            ttBannerAd.destroy();
        }
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
        // Only a request to the runtime; a collection is not guaranteed to follow.
        System.gc();
    }

    //随机选取一条腾讯原生广告渲染
    private void refreshNativeAd() {
        // Does nothing on a null or empty list, so the current ad stays.
        if (nativeExpressADViewList != null && nativeExpressADViewList.size() > 0) {
            if (nativeExpressADView != null) {
                // The view shown before is destroyed before a new one is picked.
                nativeExpressADView.destroy();
            }

            // With three ads, nextInt(3) picks index 0, 1 or 2; render then leads to
            // onRenderSuccess, which puts the view on screen.
            int rand = new Random().nextInt(nativeExpressADViewList.size());
            nativeExpressADView = nativeExpressADViewList.get(rand);
            nativeExpressADView.render();
        }
    }
}
