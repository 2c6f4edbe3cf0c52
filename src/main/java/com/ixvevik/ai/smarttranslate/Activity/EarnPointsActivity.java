/*
 * Screen where the user earns points through ads; the stored point count is re-read and shown each
 * time the screen resumes. The video button requests a rewarded video, shows it once it is cached,
 * and adds 30 stored points when the reward is verified. The interstitial button builds a fresh
 * interstitial and loads it. The activity is the listener for both the interstitial and the
 * banner, which is rebuilt on each resume when MediaUtils.needsAutoStartPermission() is true, so
 * one set of callbacks serves both: a receipt may show the interstitial and any click adds 10
 * points. onDestroy releases both ads.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * The two ad listener interfaces share callback names, so each override below handles banner and
 * interstitial events alike.
 */
public class EarnPointsActivity extends Activity implements View.OnClickListener,UnifiedBannerADListener,UnifiedInterstitialADListener{
    private static final String TAG = "EarnPointsActivity";
    private ImageView mBackImageView = null;
    private TextView mGotoMemberTv = null;
    private TextView mPointsTextView = null;
    /**
     * The stored points as read in onResume, for the display. Reward handlers add to the stored
     * count itself, so two rewards on one visit both count.
     */
    private int mCurrentPoint = 0;
    private Button mVideoAdBtn = null;
    private Button mKaiPingAdBtn = null;
    private Button mChaPingAdBtn = null;
    /**
     * Created once in initData from the shared TTAdManagerHolder, and reused for every rewarded
     * video request.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds a loaded rewarded video until showVideoAd shows it; it is cleared after showing, so
     * each loaded ad is shown at most once.
     */
    private TTRewardVideoAd mttRewardVideoAd = null;

    private ViewGroup mBannerContainer = null;
    private UnifiedBannerView mUnifiedBannerView = null;
    /**
     * The interstitial from the latest button press; getIAD replaces it, and onADReceive and
     * onDestroy read it.
     */
    private UnifiedInterstitialAD mUnifiedInterstitialAD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_earn_points);

        initView();
        initData();
    }
    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mGotoMemberTv = (TextView) findViewById(R.id.goto_member_tv);
        mGotoMemberTv.setOnClickListener(this);
        mPointsTextView = (TextView) findViewById(R.id.points_textView);
        mVideoAdBtn = (Button) findViewById(R.id.video_ad_btn);
        mVideoAdBtn.setOnClickListener(this);
        mKaiPingAdBtn = (Button) findViewById(R.id.kaiping_ad_btn);
        mKaiPingAdBtn.setOnClickListener(this);
        mChaPingAdBtn = (Button) findViewById(R.id.chaping_ad_btn);
        mChaPingAdBtn.setOnClickListener(this);
        mBannerContainer = (ViewGroup) this.findViewById(R.id.adcontent);
    }

    private void initData() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                this.finish();
                break;
            case R.id.goto_member_tv:
                startActivity(new Intent(EarnPointsActivity.this, MemberTreatmentActivity.class));
                break;
            case R.id.video_ad_btn:
                addTTVideoAd();
                break;
            case R.id.kaiping_ad_btn:
                startActivity(new Intent(EarnPointsActivity.this, KaiPingAdActivity.class));
                break;
            case R.id.chaping_ad_btn:
                getIAD().loadAD();
                break;
        }
    }

    private boolean mHasShowDownloadActive = false;//防止视频监听多次回调
    /**
     * Each press sends a new request. Listeners are attached in onRewardVideoAdLoad, and the ad is
     * shown from onRewardVideoCached, not on load.
     */
    private void addTTVideoAd() {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("938468460") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("积分") //奖励的名称
                .setRewardAmount(30)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(TTAdConstant.VERTICAL) //设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或者TTAdConstant.VERTICAL
                .setMediaExtra("") //用户透传的信息
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // A failed request is only logged; the user gets no message and can press the button
            // again.
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, message);
            }

            //视频文件缓存到本地后展示广告
            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached");
                showVideoAd();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "rewardVideoAd loaded");
                mttRewardVideoAd = ad;
                // The interaction listener is set on load, before the ad can be shown, so the
                // reward callback is in place when it fires.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "rewardVideoAd show");
                        Toast.makeText(EarnPointsActivity.this,"看完视频即可获得30积分！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "rewardVideoAd close");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "onVideoError");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.i(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // An unverified reward adds nothing and leaves the display unchanged.
                        if (!rewardVerify) {
                            return;
                        }
                        // Adds to the stored count, e.g. 100 stored points become 130, and
                        // 130 is saved and shown.
                        int point = GlobalInfo.getCurrentPoints(EarnPointsActivity.this)+30;
                        GlobalInfo.setCurrentPoints(EarnPointsActivity.this,point);
                        // The label is set directly because onResume re-reads points only when the
                        // screen comes back.
                        mPointsTextView.setText("当前积分："+point+" 分");
                        Toast.makeText(EarnPointsActivity.this,"获得30积分！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "onSkippedVideo");
                    }
                });
                // This listener only keeps mHasShowDownloadActive in step: true after the first
                // active download callback, false again on idle.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });

    }

    /**
     * Shows only if a loaded ad is held, then drops the reference, so a later cached callback
     * without a new load shows nothing.
     */
    private void showVideoAd() {
        if(mttRewardVideoAd != null) {
            //展示广告，并传入广告展示的场景
            mttRewardVideoAd.showRewardVideoAd(EarnPointsActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "");
            mttRewardVideoAd = null;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume picks up points changed while another screen was in front.
        mCurrentPoint = GlobalInfo.getCurrentPoints(this);
        mPointsTextView.setText("当前积分："+mCurrentPoint+" 分");
        // The banner is requested only for non-members (ads shown); otherwise the container is
        // left as it is.
        if (MediaUtils.needsAutoStartPermission()) {
            getBanner().loadAD();
        }
    }

    /**
     * Closes and destroys any earlier interstitial first, so at most one exists. The caller must
     * still call loadAD; the result arrives in onADReceive or onNoAD.
     */
    private UnifiedInterstitialAD getIAD() {
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(this, "1040562602398113", this);
        return mUnifiedInterstitialAD;
    }

    /**
     * Removes and destroys the previous banner before adding a new one, so repeated resumes
     * replace the banner instead of stacking copies in the container.
     */
    private UnifiedBannerView getBanner() {
        if (mUnifiedBannerView != null) {
            mBannerContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        mUnifiedBannerView = new UnifiedBannerView(this, "3070961682494112", this);
        // 60 is the refresh interval handed to the banner SDK.
        mUnifiedBannerView.setRefresh(60);
        mBannerContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    /**
     * Full screen width with height width / 6.4, e.g. a 1080 px wide screen gives 1080 x 169
     * (168.75 rounded).
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // Shared by both ads, so the log does not say which one had no fill.
        Log.e(TAG, String.format(Locale.getDefault(), "无广告, 代码: %d, 原因: %s",adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
        // Both listeners route here. Only a loaded interstitial not yet shown is shown, so a banner
        // receipt does not show the old interstitial again.
        if (null != mUnifiedInterstitialAD && mUnifiedInterstitialAD.isValid()) {
            // 展示广告
            mUnifiedInterstitialAD.show();
        }
    }

    /**
     * Activity method with an empty override; it takes no part in the ad flow.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onVideoCached() {

    }

    /**
     * Reached for clicks on the banner as well as the interstitial. Each click saves the stored
     * count + 10, e.g. 100 becomes 110.
     */
    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
        // Reads the stored count rather than mCurrentPoint, so several clicks on one visit add up.
        int point = GlobalInfo.getCurrentPoints(EarnPointsActivity.this)+10;
        GlobalInfo.setCurrentPoints(EarnPointsActivity.this,point);
        mPointsTextView.setText("当前积分："+point+" 分");
        Toast.makeText(EarnPointsActivity.this,"获得10积分！",Toast.LENGTH_SHORT).show();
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

    /**
     * The banner is detached from the container before it is destroyed, and both fields are nulled
     * so no destroyed ad is reused.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release AD 资源回收
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            if (mUnifiedBannerView != null) {
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
        }
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();// 关闭插屏广告
            mUnifiedInterstitialAD.destroy();//释放插屏广告资源
            mUnifiedInterstitialAD = null;
        }
    }
}
