/*
 * Runs a paid check that a person's name matches a mobile number. The submit button validates both
 * fields and opens a popup for choosing a payment method. A successful WeChat or Alipay payment
 * then sends the name and number to OrderApi.requestCheck on a worker thread. Worker threads
 * report back only through ResultHandler messages, which run on the main thread, show or hide the
 * loading dialog, and turn the response code into a result dialog. WeChat results arrive by
 * broadcast to MyReceiver, while Alipay's come from a blocking PayTask call. Alongside this flow
 * the activity loads feed, native and interstitial ads, chosen by device brand and by
 * MediaUtils.needsAutoStartPermission().
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.smarttranslate.MyApplication;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.AdHelper;
import com.ixvevik.ai.smarttranslate.Tools.DeviceUtils;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.utils.PayUtils;
import com.ixvevik.ai.smarttranslate.utils.PayResultHandler;
import com.ixvevik.ai.smarttranslate.wxapi.WXPayManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号二要素核验
 */

public class PhoneTwoElementsActivity extends Activity implements View.OnClickListener {

    /**
     * Also used as popupAnchor, so the payment popup drops down from the back button.
     */
    private ImageView backButton = null;

    /**
     * Both inputs are read on the main thread when validating and again on worker threads when the
     * check is sent, so the request carries whatever the fields hold when payment completes, not
     * when submit was pressed.
     */
    private EditText nameInput = null;
    private EditText phoneInput = null;
    private Button submitButton = null;

    /**
     * Shown on message 1000 and dismissed on 1001, 1002 and 1003; every dismissal first checks
     * isShowing().
     */
    private Dialog loadingDialog = null;

    /**
     * Created in initDialogs on the main thread, so messages posted from payment and check threads
     * are handled on the UI thread, where dialogs and toasts may be touched.
     */
    private ResultHandler resultHandler = null;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog resultDialog = null;
    /**
     * Parsed response of the latest check request, with fields code and desc. A worker thread
     * writes it just before posting message 1001, and the handler reads it there.
     */
    private JSONObject orderResult;

    //选择支付方式
    private View popupAnchor = null;
    /**
     * Inflated once in initViews and reused; checkInputAndShowPopup toggles it, and choosing any
     * option dismisses it.
     */
    private PopupWindow popupWindow = null;
    private RelativeLayout wechatPayLayout = null;
    private RelativeLayout alipayPayLayout = null;
    private RelativeLayout moreLayout = null;

    //广告
    private FrameLayout feedAdContainerOne = null;
    private RelativeLayout expressAdContainer = null;
    /**
     * Holds the one express ad view currently chosen; it is destroyed before being replaced and
     * again in onDestroy.
     */
    private NativeExpressADView expressAdView = null;
    private FrameLayout feedAdContainerTwo = null;
    private RelativeLayout nativeAdContainer = null;
    /**
     * A new InterstitialAd replaces this field on every loadHuaweiInterstitial call.
     */
    private InterstitialAd huaweiInterstitialAd;
    /**
     * Most recent native ad; the previous one is destroyed when a new one arrives.
     */
    private NativeAd nativeAd;
    
    /**
     * Kept as fields so that the exact receiver instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private MyReceiver payReceiver = new MyReceiver();
    private IntentFilter receiverFilter = new IntentFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_two_elements);

        // Must follow setContentView, since every findViewById here needs the inflated layout.
        initViews();

        // Creates resultHandler before the receiver is registered, so a payment broadcast can
        // never reach a null handler.
        initDialogs();

        //微信支付结果广播：页面在后台（微信支付中）时也要收到，注册一次，onDestroy时注销
        receiverFilter.addAction("com.ixvevik.ai.smarttranslate.weixinpay");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app, such as
        // the WeChat pay callback.
        ContextCompat.registerReceiver(this, payReceiver, receiverFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        //判断设备是否是华为设备
        String manufacturer = DeviceUtils.getDeviceBrand().toUpperCase();
        // The brand is upper-cased first, so "Huawei" or "honor" also match.
        if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")){
            loadHuaweiNativeAd();
        }

        // The Kuaishou feed ads and the GDT express ad are loaded only when this check returns
        // true; both feed ads go into separate containers.
        if (MediaUtils.needsAutoStartPermission()){
            loadKsFeedAdOne();
            //加载广点通原生模板广告
            loadExpressAd();
            //加载快手feed广告
            loadKsFeedAdTwo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Views are detached from their containers, and the express ad is destroyed, so the ad
        // SDKs can release them with the activity.
        if (expressAdContainer != null) {
            expressAdContainer.removeAllViews();
        }
        if (expressAdView != null) {
            expressAdView.destroy();
        }

        if (feedAdContainerOne != null){
            feedAdContainerOne.removeAllViews();
        }
        if (feedAdContainerTwo != null){
            feedAdContainerTwo.removeAllViews();
        }
        // Pairs with the registration in onCreate; the receiver stays registered while the
        // activity is in the background.
        unregisterReceiver(payReceiver);
        System.gc();
    }

    /**
     * Non-static inner class so that it can reach the inputs, the handler and the ad loaders.
     * errCode 0 means success and -2 means cancel. Any other value is treated as failure,
     * including -1, which is used when the extra is missing.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvevik.ai.smarttranslate.weixinpay".equals(intent.getAction())){
                int code = intent.getIntExtra("errCode",-1);
                //支付成功
                if (code == 0){
                    Toast.makeText(PhoneTwoElementsActivity.this,"支付成功",Toast.LENGTH_LONG).show();
                    //微信支付成功，网络请求进行核验
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Message 1000 is posted before the network call, so the loading
                            // dialog is visible while requestCheck blocks this thread.
                            Message message = new Message();
                            message.arg1 = 1000;
                            resultHandler.sendMessage(message);

                            // Channel "WX" is sent with the literal "WX" as the fourth argument,
                            // while the Alipay path passes the trade number there.
                            String result = OrderApi.requestCheck(phoneInput.getText().toString(),nameInput.getText().toString(),"WX","WX");
                            // An empty or unparseable response leaves orderResult as it was; if it
                            // is still null, case 1001 shows the no-result message.
                            if (!TextUtils.isEmpty(result)){
                                try {
                                    orderResult = new JSONObject(result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Posted whether or not the request succeeded, so the loading dialog
                            // always closes and a result dialog always appears.
                            Message message1 = new Message();
                            message1.arg1 = 1001;
                            resultHandler.sendMessage(message1);
                        }
                    }).start();
                }else if (code == -2){
                    //支付被取消
                    Toast.makeText(PhoneTwoElementsActivity.this,"取消支付",Toast.LENGTH_LONG).show();
                    // Cancel and failure share the same follow-up: a GDT interstitial when
                    // needsAutoStartPermission() is true, and a Huawei interstitial on Huawei or
                    // Honor devices whose stored Huawei ad state is 0. Handler case 1002 and the
                    // more_layout click repeat the same two conditions.
                    if (MediaUtils.needsAutoStartPermission()){
                        //加载广点通插屏广告
                        loadGdtInterstitial();
                    }
                    String manufacturer = DeviceUtils.getDeviceBrand().toUpperCase();
                    if ((manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) && AppCredentials.getHuaweiAdState(MyApplication.getContext()) == 0){
                        loadHuaweiInterstitial();
                    }
                }else {
                    //支付失败
                    Toast.makeText(PhoneTwoElementsActivity.this,"支付失败",Toast.LENGTH_LONG).show();
                    if (MediaUtils.needsAutoStartPermission()){
                        //加载广点通插屏广告
                        loadGdtInterstitial();
                    }
                    String manufacturer = DeviceUtils.getDeviceBrand().toUpperCase();
                    if ((manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) && AppCredentials.getHuaweiAdState(MyApplication.getContext()) == 0){
                        loadHuaweiInterstitial();
                    }
                }
            }
        }
    }

    /**
     * Binds the page views and builds the payment popup once; the ad containers found at the end
     * are filled later by the async ad loaders.
     */
    private void initViews(){
        backButton = (ImageView) findViewById(R.id.id_iv_back);
        backButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.phone);

        submitButton = (Button) findViewById(R.id.request_check);
        submitButton.setOnClickListener(this);

        popupAnchor = backButton;
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_select_payments_popup_window,null,false);
        // MATCH_PARENT in both directions makes the popup cover the whole window below its anchor.
        popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);

        wechatPayLayout = (RelativeLayout) popupView.findViewById(R.id.wechat_payments);
        wechatPayLayout.setOnClickListener(this);
        alipayPayLayout = (RelativeLayout) popupView.findViewById(R.id.alipay_payments);
        alipayPayLayout.setOnClickListener(this);
        moreLayout = (RelativeLayout) popupView.findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(this);

        feedAdContainerOne = findViewById(R.id.id_feed_ad_container_one);
        expressAdContainer = findViewById(R.id.id_express_ad_container);
        feedAdContainerTwo = findViewById(R.id.id_feed_ad_container_two);
        nativeAdContainer = findViewById(R.id.id_huawei_ad_container);
    }

    private void initDialogs(){
        resultHandler = new ResultHandler();
        // Used for every loading state, whether payment or check; its text comes from
        // R.string.check_loading.
        loadingDialog = DialogUtils.createLoadingDialog(this,getString(R.string.check_loading));
    }

    /**
     * 加载华为插屏广告
     */
    private void loadHuaweiInterstitial(){
        // A fresh ad object is made on each call and overwrites the field, so the listener below
        // always refers to the latest one.
        huaweiInterstitialAd = new InterstitialAd(this);
        huaweiInterstitialAd.setAdId("YOUR_HUAWEI_INTERSTITIAL_AD_ID");
        AdParam adParam = new AdParam.Builder().build();
        huaweiInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //加载成功，判断是否可以显示
                if (huaweiInterstitialAd != null && huaweiInterstitialAd.isLoaded()){
                    huaweiInterstitialAd.show(PhoneTwoElementsActivity.this);
                }else {
                    Log.e("PhoneTwoElements","Ad did not load");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                //加载失败，输出错误码
                Log.e("PhoneTwoElements","Ad onAdFailed,"+errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // Loading is async; the outcome arrives only through the listener set above.
        huaweiInterstitialAd.loadAd(adParam);
    }

    //广点通插屏广告
    UnifiedInterstitialAD gdtInterstitialAd;

    /**
     * 加载广点通插屏广告
     */
    private void loadGdtInterstitial(){
        // A new GDT interstitial is built on each call; once received, it is shown right away if
        // isValid() reports it usable.
        gdtInterstitialAd = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                //广告加载成功
                if (gdtInterstitialAd != null && gdtInterstitialAd.isValid()){
                    gdtInterstitialAd.show();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                //广告加载失败
                Log.e("PhoneTwoElements","onNoAD, error code: " + adError.getErrorCode() + "error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                //广告点击回调，可关闭广告
                if (gdtInterstitialAd != null){
                    gdtInterstitialAd.close();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        gdtInterstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long videoDuration) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        // Starts the async load; onADReceive or onNoAD reports the outcome.
        gdtInterstitialAd.loadAD();
    }

    /**
     * 加载广点通原生模板广告
     */
    private void loadExpressAd(){
        // FULL_WIDTH makes the ad span its container, and AUTO_HEIGHT lets its height follow the
        // rendered content.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("PhoneTwoElements","onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // loadAD(2) asks for up to two ads, and one is picked at random. With two ads,
                // nextInt(2) yields 0 or 1; with one ad it always yields 0.
                if ( list != null && list.size() > 0){
                    //加载成功，随机取其中一个广告
                    if (expressAdView != null){
                        expressAdView.destroy();
                    }
                    Random random = new Random();
                    int index = random.nextInt(list.size());
                    expressAdView = list.get(index);
                    // Rendering is async; the view is attached only in onRenderSuccess.
                    expressAdView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Attaches the expressAdView field, not the view passed in, and reveals
                // reward_container_top_layout only when there is a view to add.
                if (expressAdContainer != null){
                    expressAdContainer.removeAllViews();
                    //展示模板广告
                    if (expressAdView != null){
                        expressAdContainer.addView(expressAdView);
                        findViewById(R.id.reward_container_top_layout).setVisibility(View.VISIBLE);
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
                // Hides the wrapper again when the user closes the ad.
                findViewById(R.id.reward_container_top_layout).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
        // Video ads autoplay only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build()
        );
        nativeExpressAD.loadAD(2);
    }

    /**
     * 加载华为原生广告
     */
    private void loadHuaweiNativeAd(){
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HUAWEI_NATIVE_AD_ID");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                //广告加载成功，替换旧广告
                if (nativeAd != null){
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // AdHelper builds the ad view for nativeAdContainer; a null result means nothing
                // is shown and no close label appears.
                View view = AdHelper.createNativeAdView(ad,nativeAdContainer);
                if (view != null){
                    // Disliking the ad clears the container but leaves the close label as it is.
                    nativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if (nativeAdContainer != null) {
                                nativeAdContainer.removeAllViews();
                            }
                        }
                    });
                    if (nativeAdContainer != null){
                        nativeAdContainer.removeAllViews();
                        //显示广告
                        nativeAdContainer.addView(view);
                        // The close label appears with the ad; tapping it removes the ad and hides
                        // the label itself.
                        final TextView closeView = (TextView) findViewById(R.id.id_huawei_ad_close);
                        closeView.setVisibility(View.VISIBLE);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                nativeAdContainer.removeAllViews();
                                closeView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                //加载失败，输出错误码
                Log.e("PhoneTwoElements", "onAdFailed:" + errorCode);
            }
        });

        //配置广告策略
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                //设置视频播放是否静音
                .setStartMuted(true).build();
        // Videos start muted, and multi-image ads are allowed; these options apply to every ad
        // this loader fetches.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                //设置广告选择标识的位置
                .setChoicesPosition(2)
                //放置自定义视频配置
                .setVideoConfiguration(videoConfiguration)
                //设置请求多图广告
                .setRequestMultiImages(true).build();
        builder.setNativeAdOptions(adConfiguration);
        NativeAdLoader loader = builder.build();
        //加载广告
        loader.loadAd(new AdParam.Builder().build());
    }

    /**
     * 加载快手feed广告
     */
    private void loadKsFeedAdOne(){
        //快手广告位ID
        KsScene scene = new KsScene.Builder(0L).adNum(2).build();
        // The scene asks for two ads, but onFeedAdLoad uses only the first.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("PhoneTwoElements",code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // With no data, the method logs and returns, so the container and its wrapper stay
                // hidden.
                if (null == list || list.isEmpty()){
                    Log.e("PhoneTwoElements","广告数据为空");
                    return;
                }
                //获取广告数据成功
                KsFeedAd ksFeedAd = list.get(0);
                //配置播放器配置
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build();
                ksFeedAd.setVideoPlayConfig(videoPlayConfig);
                //设置广告交互监听
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        //广告展现后显示广告区域
                        findViewById(R.id.reward_container_top_bemian).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        //代表点击不喜欢
                        feedAdContainerOne.removeAllViews();
                        findViewById(R.id.reward_container_top_bemian).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                //获取实际广告视图
                View view = ksFeedAd.getFeedView(PhoneTwoElementsActivity.this);
                if (view != null){
                    // Only a view with no parent is added, since Android throws
                    // IllegalStateException when a view that already has a parent is added
                    // elsewhere.
                    if (view.getParent() == null){
                        //代表广告视图的加载并展示
                        feedAdContainerOne.removeAllViews();
                        feedAdContainerOne.addView(view);
                    }
                }
            }
        });
    }

    /**
     * 加载快手feed广告
     */
    private void loadKsFeedAdTwo(){
        //快手广告位ID
        KsScene scene = new KsScene.Builder(0L).adNum(2).build();
        // Same flow as loadKsFeedAdOne, but it fills feedAdContainerTwo and toggles
        // reward_container_top_bottom.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("PhoneTwoElements",code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (null == list || list.isEmpty()){
                    Log.e("PhoneTwoElements","广告数据为空");
                    return;
                }
                //获取广告数据成功
                KsFeedAd ksFeedAd = list.get(0);
                //配置播放器配置
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build();
                ksFeedAd.setVideoPlayConfig(videoPlayConfig);
                // Showing the ad reveals its wrapper, and a dislike clears the container and hides
                // the wrapper again.
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        //广告展现后显示广告区域
                        findViewById(R.id.reward_container_top_bottom).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        //代表点击不喜欢
                        feedAdContainerTwo.removeAllViews();
                        findViewById(R.id.reward_container_top_bottom).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                //获取实际广告视图
                View view = ksFeedAd.getFeedView(PhoneTwoElementsActivity.this);
                // As in the first feed ad, a view that already has a parent is skipped to avoid
                // adding it twice.
                if (view != null){
                    if (view.getParent() == null){
                        //代表广告视图的加载并展示
                        feedAdContainerTwo.removeAllViews();
                        feedAdContainerTwo.addView(view);
                    }
                }
            }
        });
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: name empty, then phone
     * empty, then phone length. Only length is checked, so a 10-character entry is rejected, but
     * any 11 characters pass, digits or not.
     */
    private void checkInputAndShowPopup(){
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)){
            Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11){
            Toast.makeText(this,"手机号码位数不正确",Toast.LENGTH_SHORT).show();
            return;
        }

        // Acts as a toggle: pressing submit while the popup is open closes it instead of reopening
        // it.
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        }else {
            // Opens under the back button, shifted 40 pixels down.
            popupWindow.showAsDropDown(popupAnchor,0,40);
        }
    }

    /**
     * Dispatches on msg.arg1 rather than msg.what. 1000 shows loading, 1001 shows the check
     * result, 1002 reports a failed Alipay payment, and 1003 only closes the loading dialog.
     */
    private class ResultHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                //显示加载对话框
                case 1000:
                    if (loadingDialog != null)loadingDialog.show();
                    break;
                //核验请求完成
                case 1001:
                    if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
                    // A missing code defaults to -1 and falls into the final else. For example,
                    // {"code":3,"desc":"x"} produces "不支持的号段！x".
                    String complete = "";
                    if (orderResult != null){
                        int code = orderResult.optInt("code",-1);
                        String desc = orderResult.optString("desc","");
                        if (0 == code){
                            //本地存储实名认证状态
                            AppCredentials.setVerified(PhoneTwoElementsActivity.this,true);
                            // The name is read from the field when the result is handled, not
                            // taken from the request.
                            AppCredentials.setVerifiedName(PhoneTwoElementsActivity.this,nameInput.getText().toString());
                            //重置获取原生广告次数
                            AppCredentials.setNativeAdCount(PhoneTwoElementsActivity.this,0);
                            //重置快手广告次数
                            AppCredentials.setKsAdCount(PhoneTwoElementsActivity.this,0);
                            complete = "身份核验成功";
                        }else if (1 == code){
                            complete = "身份核验失败！请重试" + desc;
                        }else if (2 == code){
                            complete = "查无记录！" + desc;
                        }else if (3 == code){
                            complete = "不支持的号段！" + desc;
                        }else if (4 == code){
                            complete = "姓名格式错误！" + desc;
                        }else if (5 == code){
                            complete = "身份证号格式错误！" + desc;
                        }else if (95 == code){
                            complete = "该号码请求过于频繁！" + desc;
                        }else if(96 == code){
                            complete = "交易失败，运营商异常或维护导致的原因，请截图并联系客服！" + desc;
                        }else {
                            complete = "交易失败，请截图并联系客服！" + desc;
                        }
                    }else {
                        // Reached when no response ever parsed, so orderResult is still null.
                        complete = "查询无结果返回，请截图并联系微信客服：12345678901！";
                    }
                    // The first listener, passed before R.string.ok, only closes the dialog. The
                    // second, passed before R.string.check_more, closes it and finishes the
                    // activity.
                    resultDialog = ConfirmDialogs.show(
                            PhoneTwoElementsActivity.this,
                            complete,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (resultDialog != null)resultDialog.dismiss();
                                }
                            },
                            R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (resultDialog != null)resultDialog.dismiss();
                                    finish();
                                }
                            },
                            R.string.check_more
                    );
                    break;
                //支付失败
                case 1002:
                    // Sent only by the Alipay path; it then triggers the same interstitial ads as
                    // a failed or cancelled WeChat payment.
                    if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
                    Toast.makeText(PhoneTwoElementsActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    if (MediaUtils.needsAutoStartPermission()){
                        //加载广点通插屏广告
                        loadGdtInterstitial();
                    }
                    String manufacturer = DeviceUtils.getDeviceBrand().toUpperCase();
                    if ((manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) && AppCredentials.getHuaweiAdState(MyApplication.getContext()) == 0){
                        loadHuaweiInterstitial();
                    }
                    break;
                //关闭加载对话框
                case 1003:
                    // Only closes the loading dialog; it shows no result dialog.
                    if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks from both the page and the popup. The payment choices start payment first
        // and then dismiss the popup.
        switch (view.getId()){
            case R.id.request_check:
                checkInputAndShowPopup();
                break;
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.wechat_payments:
                // Starts WeChat payment; its result comes back later as the broadcast handled by
                // MyReceiver, not as a return value.
                loginWechat();
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
                break;
            case R.id.alipay_payments:
                payByAlipay();
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
                break;
            case R.id.more_layout:
                // "More" pays nothing: it only closes the popup and may show the same
                // interstitials as a failed payment.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
                if (MediaUtils.needsAutoStartPermission()){
                    //加载广点通插屏广告
                    loadGdtInterstitial();
                }
                String manufacturer = DeviceUtils.getDeviceBrand().toUpperCase();
                if ((manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) && AppCredentials.getHuaweiAdState(MyApplication.getContext()) == 0){
                    loadHuaweiInterstitial();
                }
                break;
        }
    }

    private void loginWechat(){
        // A new WXPayManager is made per payment, and payOrder200 is called on it.
        WXPayManager wxApiHelper = new WXPayManager(this);
        wxApiHelper.payOrder200();
    }

    /**
     * 进行支付宝支付
     */
    private void payByAlipay(){
        //先显示数据加载对话框
        Message message = new Message();
        // The loading dialog is requested before the order string is built and signed on this main
        // thread.
        message.arg1 = 1000;
        resultHandler.sendMessage(message);
        //构造订单参数
        Map<String,String> params = PayUtils.buildOrderParamMap("YOUR_ALIPAY_APP_ID",true);

        //进行支付
        final String orderInfo = PayUtils.buildOrderParam(params) + "&" + PayUtils.getSign(params,AppCredentials.getPrivateKey(this),true);
        // payV2 blocks until Alipay returns, so it runs on a worker thread; the result map is read
        // through PayResultHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(PhoneTwoElementsActivity.this);
                Map<String,String> result = payTask.payV2(orderInfo,true);

                PayResultHandler payResult = new PayResultHandler(result);
                final String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // A status of "9000" is the only one treated as paid; any other status posts 1002.
                if (TextUtils.equals(resultStatus, "9000")){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The trade number is taken from
                            // alipay_trade_app_pay_response.trade_no; if the result is empty,
                            // malformed or lacks it, an empty string is sent.
                            String tradeNo = "";
                            if (!TextUtils.isEmpty(resultInfo)){
                                try {
                                    JSONObject jsonObject = new JSONObject(resultInfo);
                                    JSONObject object = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                                    if (object != null){
                                        tradeNo = object.optString("trade_no","");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Channel "ZFB" is sent with the Alipay trade number, and the response
                            // goes into orderResult, as in the WeChat path.
                            String reuslt = OrderApi.requestCheck(phoneInput.getText().toString(),nameInput.getText().toString(),"ZFB",tradeNo);
                            if (!TextUtils.isEmpty(reuslt)){
                                try {
                                    orderResult = new JSONObject(reuslt);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Always posted after the request, so the loading dialog shown by
                            // message 1000 is always dismissed.
                            Message message1 = new Message();
                            message1.arg1 = 1001;
                            resultHandler.sendMessage(message1);
                        }
                    }).start();
                }else {
                    // Any status other than "9000" lands here, including a payment the user
                    // cancelled.
                    Log.i("PhoneTwoElements","支付失败");
                    Message message1 = new Message();
                    message1.arg1 = 1002;
                    resultHandler.sendMessage(message1);
                }
            }
        }).start();
    }
}
