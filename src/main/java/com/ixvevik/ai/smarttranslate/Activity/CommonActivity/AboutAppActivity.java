/*
 * Shows the installed app's version name with a back button, and can add a banner ad that
 * refreshes itself into a container as wide as the screen. onCreate inflates the layout and then
 * calls initViews to bind the views. showVersion then reads the version from PackageManager. The
 * banner is only requested when MediaUtils.needsAutoStartPermission() returns true. loadBannerAd
 * uses adContainer, so initViews must run before it. onDestroy empties the container and releases
 * the banner.
 */
package com.ixvevik.ai.smarttranslate.Activity.CommonActivity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class AboutAppActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "AboutAppActivity";

    private TextView versionText = null;
    private ImageView backButton = null;

    private UnifiedBannerView bannerView;
    private ViewGroup adContainer;

    /**
     * Any existing banner is destroyed and dropped before a new one is built, so repeated calls
     * never leave two banner instances alive.
     */
    private void loadBannerAd() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError){
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }
            @Override
            public void onADReceive(){
                Log.d(TAG, "onADReceive");
            }
            @Override
            public void onADExposure(){
                Log.d(TAG, "onADExposure");
            }
            @Override
            public void onADClosed(){
                Log.d(TAG, "onADClosed");
            }
            @Override
            public void onADClicked(){
                Log.d(TAG, "onADClicked");
            }
            @Override
            public void onADLeftApplication(){
                Log.d(TAG, "onADLeftApplication");
            }
            @Override
            public void onADOpenOverlay(){
                Log.d(TAG, "onADOpenOverlay");
            }
            @Override
            public void onADCloseOverlay(){
                Log.d(TAG, "onADCloseOverlay");
            }
        });
        // The container is emptied before adding, so it holds only the banner created just above.
        adContainer.removeAllViews();
        Point deviceSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(deviceSize);                         // 获取设备屏幕大小
        // The banner spans the full screen width, and its height is width / 6.4 rounded to whole
        // pixels; e.g. a 1080 px wide screen gives 1080 / 6.4 = 168.75, which rounds to 169 px.
        adContainer.addView(bannerView, new FrameLayout.LayoutParams(deviceSize.x, Math.round(deviceSize.x / 6.4f)));
        bannerView.setRefresh(30);                                                          // 设置广告轮播时间
        bannerView.loadAD();
    }

    /**
     * 获取app版本号
     */
    private String getVersionName() {
        // Looks up this app's own package by name with no extra flags and returns the versionName
        // recorded in its PackageInfo.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * 显示版本号
     */
    private void showVersion() {
        String version = getVersionName();
        Log.i(TAG, "version is " + version);
        // The version is prefixed with "V", so a versionName of 1.2.0 is shown as V1.2.0.
        versionText.setText("V" + version);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        versionText = findViewById(R.id.id_about_version);
        backButton = findViewById(R.id.id_fm_back);
        backButton.setOnClickListener(this);
        adContainer = findViewById(R.id.banner_container);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and a click on it just closes the
        // screen.
        if (v.getId() == R.id.id_fm_back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_about_app);

        initViews();
        showVersion();              // 显示版本号

        // When the check returns false, no banner is created and the container stays empty.
        if(MediaUtils.needsAutoStartPermission()) {
            loadBannerAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is emptied and the banner is then destroyed; bannerView is only non-null
        // if loadBannerAd ran.
        if (null != adContainer) {
            adContainer.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        System.gc();
    }
}
