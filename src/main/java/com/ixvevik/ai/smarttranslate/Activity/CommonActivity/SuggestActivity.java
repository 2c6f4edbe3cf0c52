/*
 * Lets a user send feedback text and a QQ value, saved as a UserSuggest record through Bmob. The
 * screen closes on success and shows the error message otherwise. onClick rejects empty feedback
 * before submitSuggestion runs. When MediaUtils.needsAutoStartPermission is true, a banner ad is
 * created and placed in adContainer at full screen width. onDestroy removes and destroys the
 * banner.
 */
package com.ixvevik.ai.smarttranslate.Activity.CommonActivity;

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

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.bmobObject.UserSuggest;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 意见反馈和建议
 */
public class SuggestActivity extends Activity implements View.OnClickListener {

    private ImageView backButton = null;
    private EditText suggestInput = null;
    private EditText qqInput = null;
    private Button submitButton = null;
    private ViewGroup adContainer;
    //GDT广告
    private UnifiedBannerView bannerView;


    /**
     * 加载Banner广告
     */
    private void loadBannerAd() {
        // Any earlier banner is destroyed before a new one is made, so repeated calls leave only
        // one live banner.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerView = new UnifiedBannerView(this, "6012347023792488", new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.e("SuggestActivity", "onNoAD，error code: " + error.getErrorCode()
                        + "，error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                Log.d("SuggestActivity", "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.d("SuggestActivity", "onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.d("SuggestActivity", "onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.d("SuggestActivity", "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.d("SuggestActivity", "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.d("SuggestActivity", "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Log.d("SuggestActivity", "onADCloseOverlay");
            }
        });

        // Clears the container so the new banner is its only child.
        adContainer.removeAllViews();

        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);

        //宽度为满屏宽，高度按 6.4:1 的宽高比计算
        int height = Math.round(outPoint.x/6.4f);
        // For a screen 1080 pixels wide, the height is Math.round(1080 / 6.4f) =
        // Math.round(168.75) = 169 pixels.
        adContainer.addView(bannerView, new FrameLayout.LayoutParams(outPoint.x, height));
        //设置广告刷新间隔
        bannerView.setRefresh(30);
        //加载广告
        bannerView.loadAD();
    }

    private void submitSuggestion() {
        UserSuggest userSuggest = new UserSuggest();
        // The QQ field is sent as typed and is not checked, so it may be empty.
        userSuggest.setSuggest(suggestInput.getText().toString());
        userSuggest.setQQ(qqInput.getText().toString());

        userSuggest.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                // On failure the screen stays open with the text intact, so the user can submit
                // again.
                if (e == null) {
                    Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    SuggestActivity.this.finish();
                } else {
                    Toast.makeText(SuggestActivity.this, "提交失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        suggestInput = (EditText) findViewById(R.id.et_suggest_content);
        qqInput = (EditText) findViewById(R.id.et_qq);
        submitButton = (Button) findViewById(R.id.btn_submit_sugg);
        submitButton.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.suggest_banner);
    }

    private void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                SuggestActivity.this.finish();
                break;
            case R.id.btn_submit_sugg:
                // Only the feedback text is required; an empty text shows a toast and nothing is
                // sent.
                String suggestion = suggestInput.getText().toString();
                if (TextUtils.isEmpty(suggestion)) {
                    Toast.makeText(SuggestActivity.this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitSuggestion();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_suggest);
        initViews();
        initData();
        // The banner is created only when this check is true; otherwise bannerView stays null and
        // onDestroy skips it.
        if (MediaUtils.needsAutoStartPermission()){
            loadBannerAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the banner view from the layout and destroys it as the activity goes away.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        System.gc();
    }

}
