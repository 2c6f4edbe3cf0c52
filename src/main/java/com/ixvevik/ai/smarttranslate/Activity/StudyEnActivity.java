/*
 * Shows six tiles that open the word-study screens, and, only when
 * MediaUtils.needsAutoStartPermission() returns true, also loads a banner ad and a native feed ad
 * and turns back/home into an exit popup with one more feed ad. onCreate runs initViews before
 * loadAds because every ad callback writes into containers that initViews looks up. loadAds either
 * loads at once or waits for the SDK config callback, and onDestroy unregisters that callback and
 * destroys the ad objects it holds. When the flag is false, back/home instead needs two presses
 * within two seconds to leave.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import java.util.List;

/**
 * 背单词
 * 包含六个入口：四个单词分类、单词入口和我的收藏
 */
public class StudyEnActivity extends Activity implements View.OnClickListener
{
    //单词分类入口
    private LinearLayout firstLevelLayout = null;
    /**
     * The four level tiles send STUDY_EN_TYPE 0, 1, 2 and 4 in onClick; StudyEnListActivity shows
     * a local A–Z list for 0 and 1 and runs a remote query for 2 and 4.
     */
    private LinearLayout secondLevelLayout = null;
    private LinearLayout thirdLevelLayout = null;
    private LinearLayout fourthLevelLayout = null;
    private LinearLayout wordsEntryLayout = null;                       //单词入口
    private LinearLayout myCollectLayout = null;                        //我的收藏

    //意图
    Intent intent;                                                    //跨页面的意图

    //广告相关
    private GMBannerAd bannerAd;                                     //横幅广告
    /**
     * Found in initViews; both banner load callbacks clear it, so it holds at most the latest
     * banner view.
     */
    private FrameLayout bannerContainer;                             //横幅广告容器
    private GMUnifiedNativeAd nativeAdLoader;                        //信息流广告加载器
    /**
     * Holds the first ad of the latest native load; onRenderSuccess reads its express view and
     * onDestroy destroys it.
     */
    private GMNativeAd nativeAd;                                    //信息流广告
    private FrameLayout expressContainer;                           //信息流广告容器
    /**
     * Lives inside the popup layout, not the activity layout, so it is only visible while
     * exitPopup is showing.
     */
    private FrameLayout feedContainer;                              //退出弹窗中的信息流广告容器
    /**
     * The title view; onKeyDown drops the exit popup below it with a 40 px vertical offset.
     */
    private View anchorView = null;                                  //弹窗锚点view
    private PopupWindow exitPopup = null;                             //退出弹窗
    private Button cancelButton = null;                              //取消按钮
    private Button exitButton = null;                               //退出按钮

    /**
     * 广告配置加载回调
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        // Fires only if loadAds found the config missing and registered this callback; it then
        // starts the same two loads as the direct path.
        @Override
        public void configLoad() {
            // 配置加载完成后，加载广告
            Log.e("StudyEnActivity", "load ad 在config 回调中加载广告");
            loadBannerAd();
            loadNativeAd();
        }
    };

    /**
     * 加载广告
     */
    private void loadAds() {
        // 判断配置是否加载完成，如果配置已加载, 加载广告, 否则监听配置加载回调
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d("StudyEnActivity", "load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
            loadNativeAd();
        } else {
            // Nothing loads until configLoad fires; onDestroy unregisters the callback whether or
            // not it was ever registered.
            Log.d("StudyEnActivity", "load ad 当前config配置不存在，正在请求config配置....");
            // 监听配置加载回调
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * 横幅广告回调
     */
    GMBannerAdListener bannerAdListener = new GMBannerAdListener() {
        @Override
        public void onAdClicked() {
            Log.d("StudyEnActivity", "onAdClicked");
        }

        @Override
        public void onAdOpened() {
            Log.d("StudyEnActivity", "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("StudyEnActivity", "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.d("StudyEnActivity", "onAdClosed");
        }

        @Override
        public void onAdShow() {
            Log.d("StudyEnActivity", "onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            Log.d("StudyEnActivity", "onAdShowFail");
            // A failed show starts a whole new load, which destroys bannerAd and replaces it with
            // a new instance. onDestroy releases the instance held at that time.
            loadBannerAd();
        }
    };

    /**
     * 加载横幅广告
     */
    private void loadBannerAd() {
        // onAdShowFail calls this method again, so the previous instance is destroyed here before
        // the field is overwritten and its reference lost.
        if (null != bannerAd) {
            bannerAd.destroy();
        }
        // 创建ad
        bannerAd = new GMBannerAd(this, "YOUR_BANNER_AD_UNIT_ID");
        // 设置广告监听器
        bannerAd.setAdBannerListener(bannerAdListener);

        // 创建参数
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                // 设置广告尺寸
                .setImageAdSize(600, 160)
                // 是否允许显示关闭按钮
                .setAllowShowCloseBtn(true)
                // 设置下载类型
                .setDownloadType(1)
                .build();

        // 加载 ad
        bannerAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            // The container is cleared first so a reload after a failed show replaces the old
            // banner view instead of adding a second one.
            @Override
            public void onAdLoaded() {
                // 广告加载成功回调, 加载成功后 获取ad view, 并添加到容器中
                bannerContainer.removeAllViews();
                if (null != bannerAd) {

                    View bannerView = bannerAd.getBannerView();

                    if (null != bannerView) {
                        bannerContainer.addView(bannerView);
                    }

                    //广告加载源信息
                    Log.d("StudyEnActivity", "banner adLoadInfo:" + bannerAd.getAdLoadInfoList().toString());

                    // Logs the serving network id, its slot id and the pre-ECPM, for diagnosis
                    // only.
                    Log.d("StudyEnActivity", "adNetworkPlatformId: " + bannerAd.getAdNetworkPlatformId()+
                            "   adNetworkRitId：" + bannerAd.getAdNetworkRitId() + "   preEcpm: " + bannerAd.getPreEcpm());

                }
                Log.i("StudyEnActivity", "banner load success ");

            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                // 广告加载失败回调
                Log.e("StudyEnActivity", "load banner ad error : "
                        + adError.code + ", " + adError.message);
                // Clearing on failure means a banner from an earlier successful load does not stay
                // on screen.
                bannerContainer.removeAllViews();
                if (null != bannerAd) {
                    Log.d("StudyEnActivity", "banner adLoadInfo:" + bannerAd.getAdLoadInfoList().toString());
                }
            }
        });
    }

    /**
     * 加载信息流广告
     */
    private void loadNativeAd() {
        // Kept in a field so onDestroy can destroy it.
        nativeAdLoader = new GMUnifiedNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID");
        // Two ads are requested at 600 wide with height 0; the real height arrives in
        // onRenderSuccess, which scales the view.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2) //广告样式类型
                .setImageAdSize(600, 0) //只设置宽，高为0
                .setAdCount(2) //请求广告数量
                .setDownloadType(1)
                .build();
        new AdSlot.Builder()
                .setAdCount(2);
        nativeAdLoader.loadAd(adSlot, new GMNativeAdLoadCallback() {
            /**
             * 信息流广告加载成功回调
             * @param nativeAds 广告列表
             */
            @Override
            public void onAdLoaded(List<GMNativeAd> nativeAds) {
                // A null or empty list returns early and leaves the nativeAd field as it was.
                if ((null == nativeAds) || nativeAds.isEmpty()) {
                    Log.e("StudyEnActivity", "on FeedAdLoaded: ad is null!");
                    return;
                }

                // Every returned ad is logged, although only the first is rendered.
                for(GMNativeAd nativeAd : nativeAds){
                    Log.e("StudyEnActivity", "adNetworkPlatformId: " + nativeAd.getAdNetworkPlatformId()+
                            "   adNetworkRitId：" + nativeAd.getAdNetworkRitId() + "   preEcpm: " + nativeAd.getPreEcpm());
                }


                //取第一条广告
                nativeAd = nativeAds.get(0);

                //dislike设置
                if (nativeAd.hasDislike()) {
                    // The dislike callback is set only when the ad supports it; choosing a reason
                    // empties expressContainer, so the ad disappears.
                    nativeAd.setDislikeCallback(StudyEnActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String s) {
                            //用户选择不喜欢原因后，移除广告展示
                            expressContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("StudyEnActivity", "dislike 点击了取消");

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }

                // The view is added to the page only in onRenderSuccess, which render() below
                // triggers; onRenderFail just logs and leaves the container alone.
                nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("StudyEnActivity", "onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                        Log.d("StudyEnActivity", "onAdClick");
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        Log.d("StudyEnActivity", "onRenderFail   code=" + i + ",msg=" + s);


                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("StudyEnActivity", "onRenderSuccess");
                        if (null != expressContainer) {
                            View expressView = nativeAd.getExpressView();
                            if (expressView != null) {
                                int w;
                                int h;
                                // The SDK may report MATCH_PARENT/WRAP_CONTENT (-1/-2) instead of
                                // pixels; those are passed through as layout params. Otherwise the
                                // view is scaled to screen width keeping its aspect ratio, e.g.
                                // width 600, height 300, screen 1080 gives h = 1080 * 300 / 600 =
                                // 540.
                                if ((width == FrameLayout.LayoutParams.MATCH_PARENT) && (height == FrameLayout.LayoutParams.WRAP_CONTENT)) {
                                    w = FrameLayout.LayoutParams.MATCH_PARENT; //match parent
                                    h = FrameLayout.LayoutParams.WRAP_CONTENT;
                                } else {
                                    //按屏幕宽度等比例缩放
                                    w = UIUtils.getScreenWidth(StudyEnActivity.this);
                                    h = (int) (w * height / width);
                                }
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                                // Clearing before adding makes a repeated render replace the old
                                // view rather than stack on it.
                                expressContainer.removeAllViews();
                                expressContainer.addView(expressView, params);
                            }

                        }
                    }
                });
                // Starts rendering; the outcome comes back through onRenderSuccess or onRenderFail
                // on the listener set above.
                nativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                Log.e("StudyEnActivity", "load feed ad error : " + adError.code
                        + ", " + adError.message);

            }
        });
    }

    /**
     * 加载退出弹窗中的信息流广告
     */
    private void loadFeedAd() {
        // Cleared on every back/home press so the popup shows only the ad from the newest load.
        feedContainer.removeAllViews();
        // The scene asks for one ad for the given position id.
        KsScene scene = new KsScene.Builder(6361000035L).adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("StudyEnActivity", "onError：" + code + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    //获取到广告后，添加到容器中显示
                    KsFeedAd ksFeedAd = list.get(0);
                    // Only the first ad is shown; on error or an empty list the container stays
                    // empty and the popup shows just its two buttons.
                    feedContainer.addView(ksFeedAd.getFeedView(StudyEnActivity.this));
                }

            }
        });
    }


    /**
     * 初始化ui
     */
    private void initViews()
    {
        //单词分类
        firstLevelLayout = (LinearLayout)findViewById(R.id.level1_layout);
        // Every tile and both popup buttons share this activity's onClick, which tells them apart
        // by view id.
        firstLevelLayout.setOnClickListener(this);
        secondLevelLayout = (LinearLayout)findViewById(R.id.level2_layout);
        secondLevelLayout.setOnClickListener(this);
        thirdLevelLayout = (LinearLayout)findViewById(R.id.level3_layout);
        thirdLevelLayout.setOnClickListener(this);
        fourthLevelLayout = (LinearLayout)findViewById(R.id.level4_layout);
        fourthLevelLayout.setOnClickListener(this);
        wordsEntryLayout = (LinearLayout)findViewById(R.id.words_entry_layout);
        wordsEntryLayout.setOnClickListener(this);
        myCollectLayout = (LinearLayout)findViewById(R.id.my_collect_layout);
        myCollectLayout.setOnClickListener(this);

        //穿山甲广告
        bannerContainer = findViewById(R.id.csj_banner_container);
        expressContainer = (FrameLayout) findViewById(R.id.ad_root_container);

        //退出弹窗
        anchorView  = findViewById(R.id.study_en_title);
        // Inflated with no parent; its cancel and exit buttons are wired to this activity's
        // onClick below.
        View exitView = LayoutInflater.from(this).inflate(R.layout.popup_exit,null,false);
        // A full-screen popup that also reacts to touches outside it.
        exitPopup = new PopupWindow(exitView , ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        exitPopup.setOutsideTouchable(true);
        cancelButton = (Button)exitView.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        exitButton = (Button)exitView.findViewById(R.id.exit_btn);
        exitButton.setOnClickListener(this);
        feedContainer = exitView.findViewById(R.id.csj_feed_container);
    }

    /**
     * Empty; onCreate calls it after initViews.
     */
    private void initData()
    {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            /*单词分类************************************************************************************************************************************************************/
            case R.id.level1_layout:
                //传递数据给下一个页面并跳转
                intent = new Intent(this,StudyEnListActivity.class);
                // Read by StudyEnListActivity as studyType; 0 there selects the A–Z letter list.
                intent.putExtra("STUDY_EN_TYPE", 0);
                startActivity(intent);
                break;
            case R.id.level2_layout:
                //传递数据给下一个页面并跳转
                intent = new Intent(this,StudyEnListActivity.class);
                intent.putExtra("STUDY_EN_TYPE", 1);
                startActivity(intent);
                break;
            case R.id.level3_layout:
                //传递数据给下一个页面并跳转
                intent = new Intent(this,StudyEnListActivity.class);
                intent.putExtra("STUDY_EN_TYPE", 2);
                startActivity(intent);
                break;
            case R.id.level4_layout:
                //传递数据给下一个页面并跳转
                intent = new Intent(this,StudyEnListActivity.class);
                // The fourth tile sends 4, not 3; StudyEnListActivity runs the MiddleWordClass
                // query for 4.
                intent.putExtra("STUDY_EN_TYPE", 4);
                startActivity(intent);
                break;
            case R.id.words_entry_layout:                               //单词入口
                intent = new Intent(this,StudyEnWordsActivity.class);
                // Goes straight to StudyEnWordsActivity with type 5 and no STUDY_EN_WORD extra.
                intent.putExtra("STUDY_EN_TYPE", 5);
                startActivity(intent);
                break;
            case R.id.my_collect_layout:                                //我的收藏
                //先登录
                if(TextUtils.isEmpty(UserSession.getUserObjectId(this)))
                {
                    // An empty stored user object id counts as logged out, so the user gets a
                    // toast and is sent to LoginActivity instead of the collection.
                    Toast.makeText(StudyEnActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(StudyEnActivity.this, LoginActivity.class));
                }
                else {
                    intent = new Intent(this, MyCollectWordsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cancel_btn:                   //取消
                if((null != exitPopup) && exitPopup.isShowing()){
                    // Focus is turned off before the popup is dismissed.
                    exitPopup.setFocusable(false);
                    exitPopup.dismiss();
                }
                break;
            case R.id.exit_btn:                   //退出
                if((null != exitPopup) && exitPopup.isShowing()){
                    exitPopup.setFocusable(false);
                    exitPopup.dismiss();
                }
                // finish closes this screen and finishAffinity closes the other activities below
                // it in the task as well.
                finish();
                finishAffinity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        setContentView(R.layout.study_eng_pad);

        //初始化
        initViews();
        initData();

        // Ads are loaded only under this flag; onKeyDown checks the same flag to choose between
        // the exit popup and the double-press exit.
        if(MediaUtils.needsAutoStartPermission())
        {
            //加载广告
            loadAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当前页面释放时，解注册广告配置监听
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        // banner 对象释放
        if(null != bannerAd)
        {
            // Releases the banner currently held, which after a failed show is the latest
            // replacement.
            bannerAd.destroy();
        }
        //信息流广告对象释放
        if (null != nativeAdLoader) {
            nativeAdLoader.destroy();
        }
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        System.gc();
    }

    //双击退出程序
    private long lastBackPressTime = 0L;

    /**
     * lastBackPressTime starts at 0, so the first press is always more than 2000 ms after it and
     * only shows the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the flag set, back/home starts a feed ad load and shows the popup at once; the ad
        // view may appear in the popup after it opens.
        if(MediaUtils.needsAutoStartPermission())
        {
            //显示带广告的退出弹窗
            if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                //加载广告
                loadFeedAd();
                //显示popwindow
                exitPopup.showAsDropDown(anchorView,0, 40);
                // Returning true consumes the key so the activity stays open behind the popup.
                return true;
            }
        }
        else
        {
            //双击退出程序
            if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME)
            {
                // A press more than 2000 ms after the recorded time shows the toast and records a
                // new time; a press within 2000 ms exits. E.g. a press at 10000 ms then one at
                // 11500 ms: 1500 ≤ 2000, so finishAffinity runs.
                if (System.currentTimeMillis() - lastBackPressTime > 2000)
                {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                else
                {
                    finishAffinity();
                    return true;
                }
            }
        }

        // Keys other than back/home get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
