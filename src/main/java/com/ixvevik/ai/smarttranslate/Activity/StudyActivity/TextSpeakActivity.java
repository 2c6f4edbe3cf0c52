/*
 * Lets the user type text and hear it read aloud through the Baidu speech synthesizer, while
 * showing one native express ad in each of two containers. onCreate binds the views, then posts a
 * message whose handler creates, authenticates and configures the synthesizer on the main thread.
 * Presses on the speak button go to speakText, which either stops playback or sends the text in
 * pieces of at most 60 characters. The synthesizer's listener callbacks update the status line and
 * keep the isSpeaking flag that decides between speaking and stopping. Ads load at once if the
 * mediation config is ready, or otherwise from a registered config callback. onStop halts
 * playback, and onDestroy releases the synthesizer, both ads and the config callback.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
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
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 朗读文字
 */
public class TextSpeakActivity extends Activity implements View.OnClickListener,
        SpeechSynthesizerListener {

    private EditText inputText = null;
    private Button speakButton = null;
    /**
     * Written by the synthesizer callbacks and by speakText and onStop; only speakText reads it.
     */
    private boolean isSpeaking = false;
    private TextView statusText = null;
    /**
     * Null until SpeechInitHandler handles its message after onCreate, and null again after
     * onDestroy; speakText and onStop check it before use.
     */
    private SpeechSynthesizer synthesizer = null;
    private Button clearButton = null;

    /**
     * Created in startSynthesizerInit, so it uses the looper of the thread that runs onCreate, the
     * main thread.
     */
    private SpeechInitHandler handler = null;

    /**
     * Handles the speak button and returns silently while the synthesizer is not yet created.
     * isSpeaking turns true only when playback starts, so a second press made before then speaks
     * again rather than stopping.
     */
    private void speakText() {
        if (synthesizer == null) {
            return;
        }
        // isSpeaking is set in onSpeechStart and cleared in onSpeechFinish or when playback is
        // stopped. It follows playback, not the button presses.
        if (isSpeaking) {
            synthesizer.stop();
            // Cleared at once so the next press speaks instead of trying to stop again.
            isSpeaking = false;
            return;
        }
        String text = inputText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // Empty input speaks a fixed prompt as a single utterance instead of nothing.
            synthesizer.speak("你好，请输入您要说的话");
        } else {
            // 按60个字符分段后批量合成
            List<SpeechSynthesizeBag> speechBagList = new ArrayList<>();
            // StrUtil.cut splits the text into consecutive pieces of at most 60 characters, so 130
            // characters give pieces of 60, 60 and 10.
            String[] textArray = StrUtil.cut(text, 60);
            int i = 0;
            for (String tempText : textArray) {
                // Each piece's index becomes its utterance id, so the three pieces above carry ids
                // "0", "1" and "2", which the listener callbacks log.
                speechBagList.add(MediaUtils.createSpeechBag(tempText, i + ""));
                i++;
            }
            // All pieces are queued in one call, and the callbacks report each utterance id, so
            // the status line and isSpeaking follow the pieces in turn.
            synthesizer.batchSpeak(speechBagList);
        }
    }

    // 初始化handler
    private void startSynthesizerInit() {
        handler = new SpeechInitHandler();
        Message message = new Message();
        // 1000 is the only arg1 value that SpeechInitHandler acts on.
        message.arg1 = 1000;
        // sendMessage only queues the message, so setup runs after onCreate returns; presses made
        // before then find synthesizer null and do nothing.
        handler.sendMessage(message);
    }

    // 绑定相应的Views
    private void bindViews() {
        inputText = (EditText) findViewById(R.id.et_input_text);

        speakButton = (Button) findViewById(R.id.btn_speak);
        speakButton.setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.tv_status);

        clearButton = (Button) findViewById(R.id.btn_clear_text);
        clearButton.setOnClickListener(this);

        // Both ad containers are bound here, before loadAds runs, because the render callbacks add
        // views to them.
        adContainerOne = (FrameLayout) findViewById(R.id.native_ad_container_one);
        adContainerTwo = (FrameLayout) findViewById(R.id.native_ad_container_two);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_text:
                // Only the field is cleared; any playback under way goes on.
                inputText.setText("");
                break;
            case R.id.btn_speak:
                speakText();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_layout);
        // Keeps the keyboard hidden when the page opens, even though the page has an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 绑定views
        bindViews();
        // 初始化handler
        startSynthesizerInit();

        // Ads are requested only when this MediaUtils check returns true; otherwise both
        // containers stay empty.
        if (MediaUtils.needsAutoStartPermission()) {
            loadAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭的时候释放资源
        if (null != synthesizer) {
            // Released and set to null so any later speakText or onStop call skips the
            // synthesizer.
            synthesizer.release();
            synthesizer = null;
        }
        // 取消广告的config监听
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        // Each ad is destroyed only if its load callback ran and assigned it.
        if (nativeAdOne != null) {
            nativeAdOne.destroy();
        }
        if (nativeAdTwo != null) {
            nativeAdTwo.destroy();
        }
        System.gc();
    }

    @Override
    public void onSpeechStart(final String utteranceId) {
        Log.i("TextSpeakActivity", "onSpeechStart():: utteranceId is " + utteranceId);
        isSpeaking = true;
        // runOnUiThread lets a callback delivered on another thread still update the TextView; on
        // the UI thread it runs the Runnable at once.
        runOnUiThread(new Runnable() {
            public void run() {
                statusText.setText("开始语音播放!");
            }
        });
    }

    @Override
    public void onSpeechProgressChanged(final String utteranceId, final int progress) {
        Log.i("TextSpeakActivity", "onSpeechProgressChanged():: utteranceId is " + utteranceId + ", progress is " + progress);
        runOnUiThread(new Runnable() {
            public void run() {
                // The progress value from the SDK, shown as given.
                statusText.setText("语音播放：" + progress);
            }
        });
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        Log.i("TextSpeakActivity", "onSpeechFinish():: utteranceId is " + utteranceId);
        // Cleared for each finished utterance, so after the last piece of a batch the next press
        // speaks again.
        isSpeaking = false;
        runOnUiThread(new Runnable() {
            public void run() {
                statusText.setText("语音播放完成!");
            }
        });
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        Log.i("TextSpeakActivity", "onSynthesizeStart():: utteranceId is " + utteranceId);
        runOnUiThread(new Runnable() {
            public void run() {
                statusText.setText("开始语音合成!");
            }
        });
    }

    /**
     * Audio chunks are not used here; playback is left to the synthesizer.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress, int engineType) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Log.i("TextSpeakActivity", "onSynthesizeFinish():: utteranceId is " + utteranceId);

        runOnUiThread(new Runnable() {
            public void run() {
                statusText.setText("语音合成完成!");
            }
        });
    }

    @Override
    public void onError(String utteranceId, final SpeechError speechError) {
        Log.e("TextSpeakActivity", "onError():: utteranceId is " + utteranceId);
        // speechError is final so that the Runnable below can read its code and description.
        Log.e("TextSpeakActivity", "onError():: code is " + speechError.code + ", "
                + speechError.description);
        runOnUiThread(new Runnable() {
            public void run() {
                statusText.setText("语音播放出错，code is " + speechError.code + ", "
                        + speechError.description);
            }
        });
    }

    private class SpeechInitHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only arg1 1000, as sent by startSynthesizerInit, triggers setup; other messages fall
            // through.
            if (message.arg1 == 1000) {
                synthesizer = SpeechSynthesizer.getInstance();
                if (null != synthesizer) {
                    synthesizer.setContext(TextSpeakActivity.this);
                    // Registers this activity as the listener, so speech events reach
                    // onSpeechStart, onSpeechFinish, onError and the other callbacks above.
                    synthesizer.setSpeechSynthesizerListener(TextSpeakActivity.this);
                    // 语音开发者平台注册应用得到的App ID
                    synthesizer.setAppId("YOUR_APP_ID");
                    // 语音开发者平台上注册应用得到的App Key

                    synthesizer.setApiKey("YOUR_API_KEY",
                            "YOUR_SECRET_KEY");
                    // 在线鉴权
                    synthesizer.auth(TtsMode.ONLINE);
                    // 设置发音人
                    synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                    // 设置合成音量
                    synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "12");
                    // 设置合成语速
                    synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "4");
                    // 设置合成语调
                    synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
                    // 设置左右声道音量
                    synthesizer.setStereoVolume(0.5f, 0.9f);

                    // 初始化语音合成
                    synthesizer.initTts(TtsMode.ONLINE);
                }
            }
        }
    }

    /**
     * 连续按两次返回键就退出
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both back and home presses go through this double-press check; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // (1500 ≤ 2000) finishes; a press at 12500 ms (2500 > 2000) shows the toast again and
            // resets the time. With the initial value 0, the first press always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {//两次按下的时间间隔大于2000毫秒,则不退出,否则退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back action does not close the page
            // on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != synthesizer) {
            // Playback stops when the page is no longer visible, but the synthesizer is kept until
            // onDestroy. The stop ends playback, so the next press speaks again.
            synthesizer.stop();
            isSpeaking = false;
        }
    }

    /**
     * 广告config加载监听器
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            // Runs once the mediation config arrives after loadAds registered this callback, and
            // both ad loads start from here instead.
            Log.e(TextSpeakActivity.class.getSimpleName(), "load ad 在config 回调中加载广告");
            loadFirstAd();
            loadSecondAd();
        }
    };

    private FrameLayout adContainerOne;//用来加载广告的容器
    /**
     * Holds the first ad from the first unit's load; its render callback reads it and onDestroy
     * destroys it.
     */
    private GMNativeAd nativeAdOne;
    private FrameLayout adContainerTwo;//用来加载广告的容器
    /**
     * Holds the first ad from the second unit's load; its render callback reads it and onDestroy
     * destroys it.
     */
    private GMNativeAd nativeAdTwo;

    private void loadAds() {
        // 判断config配置是否加载成功，加载成功后才加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d(TextSpeakActivity.class.getSimpleName(), "load ad 当前config配置存在，直接加载广告");
            loadFirstAd();
            loadSecondAd();
        } else {
            // 注册config监听器
            Log.d(TextSpeakActivity.class.getSimpleName(), "load ad 当前config配置不存在，正在请求config配置....");
            // Registered only in this branch, but onDestroy unregisters it whichever branch ran.
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Requests ads from the first unit and shows the first one returned in adContainerOne. The
     * order is load, then set the dislike and interaction listeners, then render, whose success
     * callback inserts the view.
     */
    private void loadFirstAd() {
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(this, "YOUR_AD_UNIT_ID_1");
        // Style type 2 is template rendering, as the inline note says, which is why the shown view
        // comes from getExpressView after render.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder().setAdStyleType(2)//设置为模板渲染
                .setImageAdSize(600, 0) //单位dp
                .setAdCount(2)//广告数量
                .setDownloadType(1)
                .build();
        new AdSlot.Builder().setAdCount(2);
        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty list ends here and leaves nativeAdOne as it was.
                if (ads == null || ads.isEmpty()) {
                    Log.e(TextSpeakActivity.class.getSimpleName(), "on FeedAdLoaded: ad is null!");
                    return;
                }
                //日志：预加载信息
                for (GMNativeAd gmFeedAd : ads) {
                    Log.e(TextSpeakActivity.class.getSimpleName(), "adNetworkPlatformId: "
                            + gmFeedAd.getAdNetworkPlatformId() + "   adNetworkRitId："
                            + gmFeedAd.getAdNetworkRitId() + "   preEcpm: " + gmFeedAd.getPreEcpm());
                }
                // Up to two ads are requested, but only the first is kept and shown.
                nativeAdOne = ads.get(0);
                //设置广告的不喜欢回调
                if (nativeAdOne.hasDislike()) {
                    nativeAdOne.setDislikeCallback(TextSpeakActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            adContainerOne.removeAllViews();//用户选择不喜欢原因后，移除广告展示
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TextSpeakActivity.class.getSimpleName(), "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
                //设置广告的交互回调
                nativeAdOne.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onRenderSuccess");
                        if (adContainerOne != null) {
                            View expressView = nativeAdOne.getExpressView();
                            int adWidth;
                            int adHeight;
                            // When the reported sizes equal MATCH_PARENT (-1) and WRAP_CONTENT
                            // (-2), these constants are passed to the layout params unchanged.
                            if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                // 按屏幕宽度等比计算广告高度
                                adWidth = UIUtils.getScreenWidth(TextSpeakActivity.this);//屏幕宽
                                // Float arithmetic keeps the aspect ratio: a 600 by 300 render on
                                // a screen 1080 pixels wide gives a height of 1080 × 300 / 600 =
                                // 540.
                                adHeight = (int) (adWidth * height / width);
                            }
                            if (expressView != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                                // Clearing first keeps a repeated render from stacking a second ad
                                // view in the container.
                                adContainerOne.removeAllViews();
                                adContainerOne.addView(expressView, params);
                            }
                        }
                    }
                });
                // Rendering leads to onRenderSuccess or onRenderFail above, and the container gets
                // no view until then.
                nativeAdOne.render();//广告内部渲染
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Failures are only logged, and the container stays empty.
                Log.e(TextSpeakActivity.class.getSimpleName(), "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });

    }

    /**
     * Follows the same flow as loadFirstAd, but with the second ad unit, nativeAdTwo and
     * adContainerTwo. The two loads run independently, so either container can fill or stay empty
     * on its own.
     */
    private void loadSecondAd() {
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(this, "YOUR_AD_UNIT_ID_2");
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder().setAdStyleType(2)//设置为模板渲染
                .setImageAdSize(600, 0) //单位dp
                .setAdCount(2)//广告数量
                .setDownloadType(1)
                .build();
        new AdSlot.Builder().setAdCount(2);
        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty list ends here and leaves nativeAdTwo as it was.
                if (ads == null || ads.isEmpty()) {
                    Log.e(TextSpeakActivity.class.getSimpleName(), "on FeedAdLoaded: ad is null!");
                    return;
                }
                //日志：预加载信息
                for (GMNativeAd gmFeedAd : ads) {
                    Log.e(TextSpeakActivity.class.getSimpleName(), "adNetworkPlatformId: "
                            + gmFeedAd.getAdNetworkPlatformId() + "   adNetworkRitId："
                            + gmFeedAd.getAdNetworkRitId() + "   preEcpm: " + gmFeedAd.getPreEcpm());
                }
                // Only the first returned ad is kept, and it replaces any earlier nativeAdTwo
                // reference.
                nativeAdTwo = ads.get(0);
                //设置广告的不喜欢回调
                if (nativeAdTwo.hasDislike()) {
                    nativeAdTwo.setDislikeCallback(TextSpeakActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // Removing all views empties only the second container; the first ad
                            // stays.
                            adContainerTwo.removeAllViews();//用户选择不喜欢原因后，移除广告展示
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TextSpeakActivity.class.getSimpleName(), "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
                //设置广告的交互回调
                nativeAdTwo.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(TextSpeakActivity.class.getSimpleName(), "onRenderSuccess");
                        if (adContainerTwo != null) {
                            View expressView = nativeAdTwo.getExpressView();
                            int adWidth;
                            int adHeight;
                            if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                // 按屏幕宽度等比计算广告高度
                                adWidth = UIUtils.getScreenWidth(TextSpeakActivity.this);//屏幕宽
                                // Same scaling as for the first ad: the screen width times the
                                // reported height-to-width ratio.
                                adHeight = (int) (adWidth * height / width);
                            }
                            if (expressView != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                                // Cleared before adding so only one ad view sits in the second
                                // container.
                                adContainerTwo.removeAllViews();
                                adContainerTwo.addView(expressView, params);
                            }
                        }
                    }
                });
                // Without this call neither render callback fires, and the second container stays
                // empty.
                nativeAdTwo.render();//广告内部渲染
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Failures are only logged, and the second container stays empty.
                Log.e(TextSpeakActivity.class.getSimpleName(), "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }
}
