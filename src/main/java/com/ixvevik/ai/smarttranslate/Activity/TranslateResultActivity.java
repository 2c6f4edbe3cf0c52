/*
 * Displays one translation result taken from the launching intent and offers three actions on it:
 * saving it as a WXUserRecord through Bmob, writing it to a PDF on a background thread, and
 * reading it aloud with a SpeechSynthesizer. The private MyHandler acts on a code in Message.arg1:
 * 1002 starts synthesizer setup on a worker thread, 1003 shows the loading dialog and 1004 hides
 * it. The save and PDF paths send 1003 before their work and 1004 when it ends. Ads load only when
 * MediaUtils.needsAutoStartPermission() is true, and a unified banner that returns no ad falls
 * back to the TT banner. onStop halts speech, and onDestroy releases the synthesizer and the ad
 * objects.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.Tools;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.DislikeDialog;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.ixvevik.ai.smarttranslate.bmobObject.WXUserRecord;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Shows one translation result passed in the launching intent, and lets the user save it as a
 * cloud record, export it to PDF or have it read aloud. When MediaUtils.needsAutoStartPermission()
 * allows, it also shows one banner and one native-express ad.
 */
public class TranslateResultActivity extends Activity implements View.OnClickListener, SpeechSynthesizerListener, UnifiedBannerADListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Log tag for every log call here except the two render messages in bindBannerAdListener,
     * which log under "ExpressView".
     */
    private static final String TAG = "TakePictureTransResult";
    private ImageView mBackImageView = null;
    /**
     * Read from the "PREFERENCES_GLOBAL_TRANSLATE_TYPE" extra in initData, defaulting to 0 when
     * the extra is absent.
     */
    private int mTranslateType = 0;
    /**
     * Starts as an empty string, so the empty checks in onClick, gotoSaveResult and
     * saveResultByPDF treat a missing extra the same as an empty result.
     */
    private String mTranslateResult = "";
    private TextView mTranslateResultTextView = null;
    private Button mGotoSaveButton = null;
    private Button mSavePDFButton = null;
    private Button mGotoSpeakButton = null;
    /**
     * Stays null until the worker thread started by handler message 1002 assigns it. Every use
     * checks for null, so a speak tap before then does nothing.
     */
    private SpeechSynthesizer mSpeechSynthesizer = null;
    private Dialog mAwardDialog = null;
    /**
     * Created in initData before any message can ask for it. It is shown and hidden only through
     * MyHandler codes 1003 and 1004.
     */
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;
    /**
     * Holds the PDF confirm dialog so that the dialog's own button listener can dismiss it.
     */
    private Dialog mTipsDialog = null;
    /**
     * Hosts the UnifiedBannerView. getBanner removes the old view from it before adding a new one.
     */
    private ViewGroup mBannerContainer = null;
    private UnifiedBannerView mUnifiedBannerView = null;
    /**
     * Receives the rendered native-express view in onRenderSuccess.
     */
    private RelativeLayout mMainBannerLayout = null;
    private NativeExpressAD mNativeExpressAD = null;
    /**
     * Replaced by the SDK's list in onADLoaded. getAdView checks for null and size 0 before
     * picking from it.
     */
    private List<NativeExpressADView> mNativeExpressADViewLists = new ArrayList<>();
    /**
     * The native ad view currently shown. It is destroyed before a replacement is picked and again
     * in onDestroy.
     */
    private NativeExpressADView mNativeExpressADView = null;

    /**
     * The TT banner ad picked from the last successful load. onDestroy destroys it.
     */
    private TTNativeExpressAd mTTBannerAd;
    private TTAdNative mTTAdNative;
    /**
     * Cleared before each TT load, on load error and when a dislike reason is chosen. It is
     * refilled only when a render succeeds.
     */
    private FrameLayout mTTBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_translate_result);
        // initView must run first because initData writes into mTranslateResultTextView and both
        // click paths use views found here.
        initView();
        initData();

        // Random.nextInt(3) yields 0, 1 or 2, so the unified banner is tried one time in three
        // (value 1) and the TT banner otherwise. The native ad loads in both cases.
        if (MediaUtils.needsAutoStartPermission()) {
            Random random = new Random();
            if (random.nextInt(3) == 1) {
                getBanner().loadAD();
            } else {
                addTTBannerAd();
            }
            addNativeAd();
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mTranslateResultTextView = (TextView) findViewById(R.id.translate_result_TextView);
        mGotoSaveButton = (Button) findViewById(R.id.goto_save_Button);
        mGotoSaveButton.setOnClickListener(this);
        mSavePDFButton = (Button) findViewById(R.id.save_pdf_Button);
        mSavePDFButton.setOnClickListener(this);
        mGotoSpeakButton = (Button) findViewById(R.id.goto_speak_Button);
        mGotoSpeakButton.setOnClickListener(this);

        mBannerContainer = (ViewGroup) this.findViewById(R.id.adcontent);
        mMainBannerLayout = (RelativeLayout) this.findViewById(R.id.main_banner_layout);

        mTTBannerContainer = (FrameLayout) this.findViewById(R.id.tt_banner_container);
        // Created once here, because addTTBannerAd may be reached both from onCreate and from
        // onNoAD.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(TranslateResultActivity.this);
    }

    private void initData() {
        mLoadProgressDialog = DialogUtils.createLoadingDialog(this, "保存中...");
        // The handler is built on the main thread, so its messages are handled there even when
        // they are sent from the Bmob callback or from a worker.
        mMyHandler = new MyHandler();

        // 初始化语音合成
        Message msg = new Message();
        // Setup is queued rather than run inline, so it starts only after onCreate has returned.
        msg.arg1 = 1002;
        mMyHandler.sendMessage(msg);

        // Without extras, mTranslateResult stays empty and the text view keeps its layout text.
        // With an empty result string, a retry prompt is shown instead.
        if (getIntent() != null && getIntent().getExtras() != null) {
            int type = getIntent().getExtras().getInt("PREFERENCES_GLOBAL_TRANSLATE_TYPE", 0);
            Log.i(TAG, "mTranslateType is " + type);
            mTranslateType = type;
            String result = getIntent().getExtras().getString("PREFERENCES_GLOBAL_TRANSLATE_RESULT", "");
            Log.i(TAG, "translate is " + result);
            this.mTranslateResult = result;
            if (!TextUtils.isEmpty(this.mTranslateResult)) {
                mTranslateResultTextView.setText(this.mTranslateResult);
            } else {
                mTranslateResultTextView.setText("请重试！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.save_pdf_Button:
                saveResultByPDF();
                break;
            case R.id.goto_save_Button:
                gotoSaveResult();
                break;
            case R.id.goto_speak_Button:
                // A tap before the synthesizer is ready is ignored. An empty result speaks a fixed
                // apology sentence instead of nothing.
                if (this.mSpeechSynthesizer != null) {
                    if (TextUtils.isEmpty(this.mTranslateResult)) {
                        this.mSpeechSynthesizer.speak("很抱歉 播放内容不能为空");
                    } else {
                        this.mSpeechSynthesizer.speak(this.mTranslateResult);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void gotoSaveResult() {
        // A user who is not logged in gets a toast and the LoginActivity. This activity is not
        // finished, so the result is still here afterwards.
        if (TextUtils.isEmpty(GlobalInfo.getUserName(this))) {
            Toast.makeText(TranslateResultActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(TranslateResultActivity.this, LoginActivity.class));
        } else {
            if (TextUtils.isEmpty(this.mTranslateResult)) {
                Toast.makeText(TranslateResultActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // 显示加载进度
                Message msg = new Message();
                msg.arg1 = 1003;
                mMyHandler.sendMessage(msg);

                // The record stores the user name and the result text. Both language fields are
                // set to the fixed value "zh".
                WXUserRecord wxUserRecord = new WXUserRecord();
                wxUserRecord.setWxUserNick(GlobalInfo.getUserName(this));
                wxUserRecord.setResultContent(this.mTranslateResult);
                wxUserRecord.setLanguage("zh");
                wxUserRecord.setToLanguage("zh");
                // The save is asynchronous. done sends 1004 first so the dialog closes on both
                // outcomes. Success finishes the activity, while failure keeps it open so the user
                // can retry.
                wxUserRecord.save(new SaveListener<String>() {
                    @Override
                    public void done(String objectId, BmobException e) {
                        // 隐藏加载进度
                        Message msg = new Message();
                        msg.arg1 = 1004;
                        mMyHandler.sendMessage(msg);

                        if (e != null) {
                            Toast.makeText(TranslateResultActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(TranslateResultActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                        TranslateResultActivity.this.finish();
                    }
                });
            }
        }
    }

    private void saveResultByPDF() {
        if (TextUtils.isEmpty(this.mTranslateResult)) {
            Toast.makeText(TranslateResultActivity.this, "转换内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Message msg = new Message();
            msg.arg1 = 1003;
            mMyHandler.sendMessage(msg);
            // Tools.createPDFFile runs off the main thread. A non-empty return string counts as
            // success and becomes the dialog message; a null or empty string counts as failure.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final String ret = Tools.createPDFFile(TranslateResultActivity.this, mTranslateResult);
                    // Toasts and dialogs must be created on the UI thread, so the outcome is
                    // handled through runOnUiThread.
                    TranslateResultActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = 1004;
                            mMyHandler.sendMessage(msg);

                            if (!TextUtils.isEmpty(ret)) {
                                // Pressing the dialog's listener button dismisses the dialog and
                                // then finishes the activity.
                                mTipsDialog = ConfirmDialogs.show(TranslateResultActivity.this,
                                        ret,
                                        null, R.string.button_cancel, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mTipsDialog != null) {
                                                    mTipsDialog.dismiss();
                                                }
                                                finish();
                                            }
                                        }, R.string.button_sure);
                            } else {
                                Toast.makeText(TranslateResultActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * The synthesizer callbacks from here down to onSpeechFinish only log their arguments.
     */
    @Override
    public void onSynthesizeStart(String s) {
        Log.i(TAG, "onSynthesizeStart():: s is " + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] buffer, int i) {
        Log.i(TAG, "onSynthesizeDataArrived():: s is " + s);
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.i(TAG, "onSynthesizeFinish():: s is " + s);
    }

    @Override
    public void onSpeechStart(String s) {
        Log.i(TAG, "onSpeechStart():: s is " + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.i(TAG, "onSpeechProgressChanged():: s is " + s + ", i is " + i);
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.i(TAG, "onSpeechFinish():: s is " + s);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        Log.e(TAG, "onError():: s is " + s);
        Log.e(TAG, "onError():: code is " + speechError.code + ", " + speechError.description);
        // After the first synthesis error, the SDK's own log printing to logcat is switched on.
        LoggerProxy.printable(true); // 日志打印在logcat中
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.mSpeechSynthesizer != null) {
            // A non-zero return from stop is treated as an error code and shown in a toast.
            int ret = this.mSpeechSynthesizer.stop();
            if (ret != 0) {
                Toast.makeText(TranslateResultActivity.this, "Error is " + ret, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches on msg.arg1 rather than msg.what. Any other code is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1002:
                    // getInstance, auth and initTts run on this separate thread so they do not
                    // hold the main thread. mSpeechSynthesizer is written here and read on the
                    // main thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                            if (mSpeechSynthesizer != null) {
                                // The context and listener are set before auth, and all parameters
                                // are set before initTts.
                                mSpeechSynthesizer.setContext(TranslateResultActivity.this);
                                mSpeechSynthesizer.setSpeechSynthesizerListener(TranslateResultActivity.this);
                                mSpeechSynthesizer.setAppId("YOUR_TTS_APP_ID");
                                mSpeechSynthesizer.setApiKey("YOUR_TTS_API_KEY", "YOUR_TTS_SECRET_KEY");
                                mSpeechSynthesizer.auth(TtsMode.MIX);
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                                // 设置合成的音量
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "8");
                                // 设置合成的语速
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                                // 设置合成的语调
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
                                mSpeechSynthesizer.initTts(TtsMode.MIX);
                            }
                        }
                    });
                    thread.start();
                    break;
                case 1003:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1004:
                    // Dismisses only if the dialog is showing, so an extra 1004 message does no
                    // harm.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private UnifiedBannerView getBanner() {
        // Destroys any previous banner before making a new one, so repeated calls never leave two
        // banners in mBannerContainer.
        if (mUnifiedBannerView != null) {
            mBannerContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        mUnifiedBannerView = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", this);
        mUnifiedBannerView.setRefresh(60);
        mBannerContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    /**
     * 横幅广告的布局参数：屏幕宽度，高度按 6.4:1 计算
     *
     * @return
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The width is the full screen width and the height is width divided by 6.4, rounded. For
        // example, a 1080-pixel-wide screen gives a height of round(168.75) = 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // The unified banner has no ad to show, so the TT banner is requested instead. This is why
        // a TT load can start from two places.
        Log.e(TAG, String.format(Locale.getDefault(), "无广告, 代码: %d, 原因: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
        // 转为头条横幅广告
        addTTBannerAd();
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

    private void addNativeAd() {
        // Requests one ad through loadAD(1), with the size chosen by getMyADSize. Video ads
        // auto-play muted and only on Wi-Fi.
        mNativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_NATIVE_POS_ID", this);
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        mNativeExpressAD.setVideoPlayPolicy(1);
        mNativeExpressAD.loadAD(1);
    }

    /**
     * 设置广告大小
     *
     * @return
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The SDK's list replaces the field before getAdView picks from it.
        this.mNativeExpressADViewLists = list;
        getAdView();
    }

    private void getAdView() {
        // A null or empty list leaves the current view in place. Otherwise the old view is
        // destroyed and a random index in [0, size) is chosen; with a one-element list that index
        // is 0.
        if (mNativeExpressADViewLists != null && mNativeExpressADViewLists.size() > 0) {
            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
            }
            Random random = new Random();
            int index = random.nextInt(mNativeExpressADViewLists.size());
            mNativeExpressADView = mNativeExpressADViewLists.get(index);
            // Rendering completes asynchronously, and onRenderSuccess attaches the view.
            mNativeExpressADView.render();
        }
    }

    /**
     * A failed render adds nothing, so the layout keeps whatever it already showed.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // Attaches mNativeExpressADView rather than the callback argument, after clearing the
        // layout so it holds a single ad.
        if (mMainBannerLayout != null) {
            mMainBannerLayout.removeAllViews();
            if (mNativeExpressADView != null) {
                mMainBannerLayout.addView(mNativeExpressADView);
            }
        }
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
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void addTTBannerAd() {
        // 创建广告请求参数AdSlot
        mTTBannerContainer.removeAllViews();
        // Asks for up to two ads at an express width of 640 with height 0. The image size is 640
        // by 640 * 1 / 2 = 320 in integer arithmetic.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_POS_ID")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 640 * 1 / 2)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "load error : " + i + ", " + s);
                // A load error leaves the container empty.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list returns without showing anything, and the container stays
                // cleared.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Random random = new Random();
                // With two ads, nextInt(2) picks index 0 or 1 at random.
                int index = random.nextInt(ads.size());
                mTTBannerAd = ads.get(index);
                // The listener is bound before render, so the rendered view reaches
                // onRenderSuccess, which puts it in the container.
                bindBannerAdListener(mTTBannerAd);
                mTTBannerAd.render();
            }
        });
    }

    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                // Clears the container so that only the latest rendered TT banner is shown.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        // Passing false selects the SDK's default dislike callback rather than DislikeDialog.
        bindDislikeBannerAd(ad, false);
        // 可选，下载类广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }
        });

    }

    /**
     * 设置dislike弹窗，选择自定义关闭原因
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // The custom style needs filter words. When the ad has none, no dislike handler is
        // installed at all.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            // Choosing a reason in the custom dialog removes the shown TT ad from its container.
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "点击 " + value);
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mSpeechSynthesizer != null) {
            // A non-zero return from release is logged as an error code.
            int ret = this.mSpeechSynthesizer.release();
            if (ret != 0) {
                Log.e(TAG, "Error is " + ret);
            }
        }
        // Removes the banner from its container before destroying it, then nulls the field.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            if (mUnifiedBannerView != null) {
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
        }
        // The current native view and the TT ad are destroyed here. Either may be null if ads were
        // never loaded.
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        if (mAwardDialog != null) {
            mAwardDialog.dismiss();
        }
        // Only asks the runtime for a collection; the JVM may ignore the request.
        System.gc();
    }
}
