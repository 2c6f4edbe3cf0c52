/*
 * Shows a form where the user types a suggestion and a QQ number, then saves both to the Bmob
 * backend as a UserSuggest. onCreate inflates the layout and binds the views in initView. Only
 * after that does it build a Tencent banner ad, and only when MediaUtils allows it. Clicks on the
 * back image and the submit button come to onClick, which either closes the screen or checks the
 * text and calls gotoSuggest. The ad callbacks mostly just log; a click on the ad adds reward
 * points through GlobalInfo.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.bmobObject.UserSuggest;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * 建议、意见类的界面
 */
public class SuggestActivity extends Activity implements View.OnClickListener, UnifiedBannerADListener {

    /**
     * Log tag used by the ad callbacks for their messages.
     */
    private static final String TAG = "SuggestActivity";

    /**
     * These views are looked up in initView, and onClick and gotoSuggest read them, so initView
     * has to run before any click can arrive.
     */
    private ImageView mBackImageView = null;
    private EditText mSuggestEditText = null;
    private EditText mQQNumberEditText = null;
    private Button mSubmitButton = null;

    /** Banner广告 */
    private ViewGroup mBannerContainer = null;
    /**
     * Holds the current banner. getBanner replaces it, and onDestroy destroys it and sets it back
     * to null.
     */
    private UnifiedBannerView mUnifiedBannerView = null;  //广点通Banner广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_suggest_old);
        initView();
        initData();
        // The banner is only built and loaded when MediaUtils.needsAutoStartPermission() allows it. getBanner() adds
        // the view to mBannerContainer, so initView() has to run first.
        if (MediaUtils.needsAutoStartPermission()) {
            getBanner().loadAD();
        }
    }

    /**
     * Binds the views and registers this activity as the click listener for the back image and the
     * submit button only.
     */
    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mSuggestEditText = findViewById(R.id.suggest_EditText);
        mQQNumberEditText = findViewById(R.id.qq_EditText);
        mSubmitButton = findViewById(R.id.suggest_Button);
        mSubmitButton.setOnClickListener(this);

        mBannerContainer = findViewById(R.id.adcontent);

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id other than the two registered ones is
        // ignored.
        switch (v.getId()) {
            case R.id.go_back_imageView : {//返回图片
                finish();
                break;
            }
            case R.id.suggest_Button : {//提交
                // TextUtils.isEmpty only checks length, so a suggestion of just spaces such as "
                // " passes. The QQ field is not checked at all, so an empty one is saved as "".
                if (TextUtils.isEmpty(mSuggestEditText.getText().toString())) {//建议内容为空，提示不能提交
                    Toast.makeText(this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    gotoSuggest();
                }
                break;
            }
        }
    }

    /** 提交建议 */
    private void gotoSuggest() {
        // The save is asynchronous and done() is called later. A null exception means the save
        // succeeded.
        UserSuggest userSuggest = new UserSuggest();
        userSuggest.setSuggest(mSuggestEditText.getText().toString());
        userSuggest.setQQ(mQQNumberEditText.getText().toString());
        userSuggest.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                // On success the screen closes. On failure it stays open with the typed text
                // intact, so the user can submit again.
                if (e == null) {
                    Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    SuggestActivity.this.finish();
                } else {
                    Toast.makeText(SuggestActivity.this, "提交失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 初始化和加载 Banner广告 */
    private UnifiedBannerView getBanner() {
        // Any earlier banner is removed from the container and destroyed before a new one is made,
        // so the container never holds more than one banner.
        if (this.mUnifiedBannerView != null) {
            this.mBannerContainer.removeView(this.mUnifiedBannerView);
            this.mUnifiedBannerView.destroy();
        }
        this.mUnifiedBannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);
        // refresh 时间间隔设置为30秒
        this.mUnifiedBannerView.setRefresh(30);
        mBannerContainer.addView(this.mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return this.mUnifiedBannerView;
    }

    /**
     * The banner takes the full screen width and a height of width / 6.4. For example, a 1080 px
     * wide screen gives round(168.75) = 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    /** 广告回调，无广告 */
    @Override
    public void onNoAD(AdError adError) {
        // Logs the SDK's error code and message, formatted with the device's default locale.
        Log.e(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /** 广告回调，接收到广告 */
    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    /** 广告回调，广告被关闭 */
    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    /** 广告回调，广告被点击 */
    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
        // Each ad click reads the stored points and writes them back plus 10. Nothing here limits
        // how many clicks are rewarded.
        GlobalInfo.setCurrentPoints(this, (GlobalInfo.getCurrentPoints(this) + 10));//获得10积分,当做观看广告的查看广告奖励
        Toast.makeText(this, "获得10积分！", Toast.LENGTH_SHORT).show();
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
        // Clears the container first and then destroys the banner. Nulling the field stops it from
        // being destroyed a second time.
        if (this.mBannerContainer != null) {
            this.mBannerContainer.removeAllViews();
            if (this.mUnifiedBannerView != null) {
                this.mUnifiedBannerView.destroy();
                this.mUnifiedBannerView = null;
            }
        }
        System.gc();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
