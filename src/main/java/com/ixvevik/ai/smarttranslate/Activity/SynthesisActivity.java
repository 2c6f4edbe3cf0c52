/*
 * Lets the user type text and hear it spoken by a speech synthesizer, with an optional banner ad
 * below the input. Engine setup is deferred: onCreate posts a message to MyHandler, which starts a
 * worker thread that fetches the synthesizer singleton, registers this activity as its listener,
 * authenticates it and initialises it in mixed online/offline mode. A click on the synthesis
 * button reads the input box and calls speak, but only once that thread has assigned
 * mSpeechSynthesizer. The synthesizer and ad callbacks only log. onStop halts speech, and
 * onDestroy releases the engine and tears down the banner.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class SynthesisActivity extends Activity implements View.OnClickListener,
                                                            SpeechSynthesizerListener,
                                                            UnifiedBannerADListener {
    private static final String TAG = "SynthesisActivity";
    //返回按钮
    private ImageView mBackImageView = null;
    //输入框
    private EditText mInputEditText = null;
    //合成按钮
    private Button mSynthesisButton = null;
    //语音合成对象
    private SpeechSynthesizer mSpeechSynthesizer = null;
    //消息处理对象
    private MyHandler mMyHandler = null;
    //广告盛放布局
    private ViewGroup mBannerContainer = null;
    //广点通广告对象
    private UnifiedBannerView mUnifiedBannerView = null;

    /**
     * Order matters here: initView must run before the banner is loaded, because getBanner adds
     * the ad view to mBannerContainer, which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synthesis);
        //初始化控件
        initView();
        //初始化语音合成
        initData();
        // The banner is built only when ads are shown; otherwise mUnifiedBannerView
        // stays null and the ad cleanup in onDestroy skips it.
        if(MediaUtils.needsAutoStartPermission()){
            //显示广告
            this.getBanner().loadAD();
        }
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mBannerContainer = findViewById(R.id.adcontent);
        //获取返回按钮
        mBackImageView = findViewById(R.id.go_back_imageView);
        //返回按钮添加点击事件
        mBackImageView.setOnClickListener(this);
        //获取输入框
        mInputEditText = findViewById(R.id.input_text_edittext);
        //获取合成按钮
        mSynthesisButton = findViewById(R.id.synthesis_button);
        //合成按钮添加点击事件
        mSynthesisButton.setOnClickListener(this);
    }

    /**
     * 初始化语音合成
     */
    private void initData(){
        // The handler is created on the main thread, so it is bound to the main looper. The posted
        // message is handled only after onCreate returns, and the engine setup itself then moves
        // to a worker thread.
        mMyHandler = new MyHandler();
        // arg1 1000 is the only code MyHandler acts on; a message with any other value would be
        // ignored.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
    }

    /**
     * 控件监听事件
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        // Only the back icon and the synthesis button register this listener, so any other id
        // falls through the switch with no effect.
        switch (v.getId()){
            //返回按钮监听
            case R.id.go_back_imageView:
                finish();
                break;
            //合成按钮监听
            case R.id.synthesis_button:
                gotoSynthesis();
                break;
        }
    }

    /**
     * 合成
     */
    private void gotoSynthesis(){
        // mSpeechSynthesizer stays null until the worker thread started from MyHandler has run, so
        // a click before that is silently dropped.
        if(null != mSpeechSynthesizer){
            String content = mInputEditText.getText().toString();
            // An empty box is not skipped: the engine speaks a fixed apology phrase instead. A
            // whitespace-only string is not empty for TextUtils.isEmpty, so it is passed to speak
            // as typed.
            if(TextUtils.isEmpty(content)){
                mSpeechSynthesizer.speak("很抱歉 输入不能为空");
            }else{
                mSpeechSynthesizer.speak(content);
            }
        }
    }

    /**
     * 合成开始时，回调本接口
     *
     * @param utteranceId 合成号(用于与 onError一一对应)
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
        // This and the other synthesis and playback callbacks below only log the utterance id. The
        // audio bytes and progress values are neither stored nor shown.
        Log.i(TAG, "onSynthesizeStart():: s is "+utteranceId);
    }

    /**
     * 合成数据和进度的回调接口，分多次回调
     *
     * @param utteranceId 合成号(用于与 onError一一对应)
     * @param b 合成的音频数据
     * @param i 合成进度
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] b, int i) {
        Log.i(TAG, "onSynthesizeDataArrived():: s is "+utteranceId);
    }

    /**
     * 合成正常结束，每句合成正常结束都会回调，如果过程中出错，则回调onError，不再回调此接口
     *
     * @param utteranceId 合成号(用于与 onError一一对应)
     */
    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Log.i(TAG, "onSynthesizeFinish():: s is "+utteranceId);
    }

    /**
     * 播放开始，每句播放开始都会回调
     *
     * @param utteranceId 合成号(用于与 onError一一对应)
     */
    @Override
    public void onSpeechStart(String utteranceId) {
        Log.i(TAG, "onSpeechStart():: s is "+utteranceId);
    }

    /**
     * 播放进度回调接口，分多次回调
     *
     * @param utteranceId 合成号(用于与 onError一一对应)
     * @param i 播放进度
     */
    @Override
    public void onSpeechProgressChanged(String utteranceId, int i) {
        Log.i(TAG, "onSpeechProgressChanged():: s is "+utteranceId+", i is "+i);
    }

    /**
     * 播放正常结束，每句播放正常结束都会回调，如果过程中出错，则回调onError,不再回调此接口
     *
     * @param utteranceId 合成号(用于与 onError一一对应)
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        Log.i(TAG, "onSpeechFinish():: s is "+utteranceId);
    }

    /**
     * 当合成或者播放过程中出错时回调此接口
     *
     * @param utteranceId 合成号(用于与 onError一一对应)
     * @param speechError 包含错误码和错误信息
     */
    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        Log.e(TAG, "onError():: s is "+utteranceId);
        // Besides logging the error code and description, each error switches on the SDK's own
        // console logging, so later synthesis runs print the SDK's detailed logs too.
        Log.e(TAG, "onError():: code is "+speechError.code+", "+speechError.description);
        //打印语音合成日志到控制台
        LoggerProxy.printable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop() halts any speech still playing when the activity leaves the screen. A nonzero
        // return is the SDK's error code and is shown as a toast. If the synthesizer was never
        // created, nothing happens.
        int result = 0;
        if(null != mSpeechSynthesizer){
            result = mSpeechSynthesizer.stop();
            if (result != 0){
                Toast.makeText(this, "Error is "+result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取广告调度器对象
     *
     * @return 广告调度器
     */
    private UnifiedBannerView getBanner() {
        // Replaces rather than reuses: any earlier banner is detached from the container and
        // destroyed first, so the container holds at most one banner created here.
        if(null != mUnifiedBannerView){
            //将旧广告移除
            mBannerContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        // The activity itself is the UnifiedBannerADListener, so load results arrive at onNoAD,
        // onADReceive and the other ad callbacks below.
        mUnifiedBannerView = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", this);
        mBannerContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    /**
     * 广告布局设置（宽，高）
     *
     * @return 布局对象
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner spans the full screen width with a height of width / 6.4. On a
        // 1080-pixel-wide display that is Math.round(168.75) = 169 pixels.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * 广告返回失败后回调接口
     *
     * @param adError 错误码+错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        // A failed load is only logged; the already added banner view stays in the container.
        Log.e(TAG,
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * 广告返回成功后回调接口
     */
    @Override
    public void onADReceive() {
        // This and the remaining ad callbacks only log the event.
        Log.i("SynthesisActivity", "onADReceive");
    }

    /**
     * 广告展示后回调接口
     */
    @Override
    public void onADExposure() {
        Log.i("SynthesisActivity", "onADExposure");
    }

    /**
     * 广告关闭后回调接口
     */
    @Override
    public void onADClosed() {
        Log.i("SynthesisActivity", "onADClosed");
    }

    /**
     * 广告点击后回调接口
     */
    @Override
    public void onADClicked() {
        Log.i("SynthesisActivity", "onADClicked");
    }

    /**
     * 点击广告离开当前应用的回调
     */
    @Override
    public void onADLeftApplication() {
        Log.i("SynthesisActivity", "onADLeftApplication");
    }

    /**
     * 广告浮层打开后回调
     */
    @Override
    public void onADOpenOverlay() {
        Log.i("SynthesisActivity", "onADOpenOverlay");
    }

    /**
     * 广告浮层关闭后回调
     */
    @Override
    public void onADCloseOverlay() {
        Log.i("SynthesisActivity", "onADCloseOverlay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mSpeechSynthesizer){
            // release() frees the synthesizer engine. A nonzero result is only logged here, with
            // no toast as in onStop.
            int result = mSpeechSynthesizer.release();
            if (result != 0) {
                Log.e(TAG, "Error is "+result);
            }
        }
        // removeAllViews detaches the banner before destroy is called on it. The field is then
        // nulled, so no later code touches the destroyed view.
        if(null != mBannerContainer){
            mBannerContainer.removeAllViews();
            if(null != mUnifiedBannerView){
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
        }
        //释放内存
        System.gc();
    }

    /**
     * Empty override: pointer-capture changes are ignored on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /***
     * 消息处理
     */
    private class MyHandler extends Handler {
        /**
         * Runs on the main looper. For arg1 1000 it spawns a new thread, so the auth and initTts
         * calls do not block the UI. Each such message starts another thread, and initData sends
         * just one.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 1000){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //初始化语音合成对象
                        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                        // If getInstance yields null, the field stays null and gotoSynthesis keeps
                        // ignoring clicks. Otherwise the calls below set context, listener,
                        // credentials, auth mode and voice parameters, and initTts comes after all
                        // of them.
                        if(null != mSpeechSynthesizer){
                            //此处设置Context
                            mSpeechSynthesizer.setContext(SynthesisActivity.this);
                            //设置监听者
                            mSpeechSynthesizer.setSpeechSynthesizerListener(SynthesisActivity.this);
                            //设置百度语音合成的appid
                            mSpeechSynthesizer.setAppId("YOUR_BAIDU_TTS_APP_ID");
                            //设置百度语音合成的api-key和secret-key
                            mSpeechSynthesizer.setApiKey("YOUR_BAIDU_TTS_API_KEY", "YOUR_BAIDU_TTS_SECRET_KEY");
                            //鉴权（在线和离线混合模式）
                            mSpeechSynthesizer.auth(TtsMode.MIX);
                            //设置发音人
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                            //设置合成的音量
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "8");
                            //设置合成的语速
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                            //设置合成的语调
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
                            //初始化合成引擎（在线和离线混合模式）
                            mSpeechSynthesizer.initTts(TtsMode.MIX);
                        }
                    }
                }).start();
            }
        }
    }
}
