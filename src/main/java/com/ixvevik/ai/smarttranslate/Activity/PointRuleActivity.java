/*
 * Shows a screen of four point rules with a banner ad, and rewards clicks on that banner with
 * points. onCreate lays out the screen, binds the back icon and the rule text views, and fills in
 * the rules; the fourth rule also acts as a link to EarnPointsActivity. On each onResume, when
 * MediaUtils.needsAutoStartPermission() is true, a new banner replaces the previous one in the ad
 * container and starts loading. The banner's callbacks arrive at this activity, where a click adds
 * 10 points through GlobalInfo, and onDestroy detaches and destroys any banner that remains.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class PointRuleActivity extends Activity implements View.OnClickListener, UnifiedBannerADListener {
    private static final String TAG = "PointRuleActivity";

    private ImageView mBackImageView = null;

    private TextView mRule1TextView = null;
    private TextView mRule2TextView = null;
    private TextView mRule3TextView = null;
    private TextView mRule4TextView = null;

    private ViewGroup mBannerContainer = null;
    /**
     * Holds the banner currently in mBannerContainer. It is null before the first load and after
     * onDestroy, and getBanner replaces it on every call.
     */
    private UnifiedBannerView mUnifiedBannerView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_point_rule);

        initView();
        initData();
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mRule1TextView = (TextView) findViewById(R.id.tips1_tv);
        mRule2TextView = (TextView) findViewById(R.id.tips2_tv);
        mRule3TextView = (TextView) findViewById(R.id.tips3_tv);
        mRule4TextView = (TextView) findViewById(R.id.tips4_tv);

        mBannerContainer = (ViewGroup) this.findViewById(R.id.adcontent);
    }

    /**
     * The rule texts are set in code, and rule 1's 10 points matches the increment in onADClicked.
     * Rule 4 is made clickable so that onClick can open the earn-points screen.
     */
    private void initData() {
        mRule1TextView.setText("1.每次单击APP内横幅广告都可以获取积分：10 积分");
        mRule2TextView.setText("2.完成‘赚积分’里面的任务获取积分");
        mRule3TextView.setText("3.当剩余积分大于 200 积分时，可以屏蔽弹出广告");
        mRule4TextView.setText("4.去赚积分");
        mRule4TextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back_imageView) {
            finish();
        } else if (v.getId() == R.id.tips4_tv) {
            startActivity(new Intent(this, EarnPointsActivity.class));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the activity returns to the foreground, so each resume builds and
        // loads a new banner instead of reusing the old one.
        if (MediaUtils.needsAutoStartPermission()) {
            getBanner().loadAD();
        }
    }

    /**
     * Builds a banner with this activity as its listener and attaches it at full width to the
     * container. Any previous banner is first removed from the container and destroyed, so
     * repeated onResume calls do not stack banners.
     */
    private UnifiedBannerView getBanner() {
        if (mUnifiedBannerView != null) {
            mBannerContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }

        mUnifiedBannerView = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", this);
        // The banner reloads itself every 30 seconds.
        mUnifiedBannerView.setRefresh(30);

        mBannerContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    /**
     * Sizes the banner to the full display width, with a height of width / 6.4 rounded. For a
     * 1080-pixel-wide display that is 1080 / 6.4 = 168.75, so 169 pixels.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // No ad was filled, so the SDK's error code and message are shown to the user in a long
        // toast.
        Toast.makeText(this,
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    /**
     * Empty override of the Activity pointer-capture hook; nothing here reacts to it.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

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
        // Reads the point total, adds 10 and writes it back, so a total of 40 becomes 50. Every
        // click callback adds another 10.
        int currentPoint = GlobalInfo.getCurrentPoints(this);
        currentPoint += 10;
        GlobalInfo.setCurrentPoints(this, currentPoint);
        Toast.makeText(PointRuleActivity.this, "获得10积分！", Toast.LENGTH_SHORT).show();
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


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The container is cleared and the banner destroyed only when initView has set the
        // container. The field is then set to null so nothing refers to the destroyed banner.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            if (mUnifiedBannerView != null) {
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
        }
        System.gc();
    }
}
