/*
 * Collects a username and a password typed twice and checks them. It then hashes the password and
 * saves a new UserInfo record through Bmob. On success it stores the returned object id and the
 * name in UserSession and closes. onCreate must call initViews before initData, because initData
 * writes the saved username into the input field and creates the handler that register relies on.
 * Progress is signalled through RegisterHandler: register posts arg1 1000 before the save, and the
 * save callback posts 1001, which show and dismiss loadingDialog. When
 * MediaUtils.needsAutoStartPermission is true, a native ad is loaded, either at once or after the
 * SDK config arrives, and rendered into adContainer; onDestroy unregisters the callback and
 * destroys the ad.
 */
package com.ixvevik.ai.smarttranslate.Activity.CommonActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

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
import com.ixvevik.ai.smarttranslate.Activity.PrivacyPolicyActivity;
import com.ixvevik.ai.smarttranslate.Activity.UserConcealActivity;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.bmobObject.UserInfo;
import com.ixvevik.ai.smarttranslate.security.PasswordHasher;

import java.util.List;

/**
 * 注册-Activity
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

    private EditText usernameInput = null;
    private EditText passwordInput = null;
    private EditText confirmPasswordInput = null;
    private Button registerButton = null;
    private Button loginButton = null;
    private RegisterHandler handler = null;
    private Dialog loadingDialog = null;
    private CheckBox agreeCheckBox = null;
    /**
     * Mirrors the agreement checkbox and starts false, so onClick refuses to register until the
     * user has ticked the box at least once.
     */
    private boolean agreed = false;
    private Button userConcealButton = null;
    private Button privacyPolicyButton = null;
    private FrameLayout adContainer;
    //gromore
    private GMNativeAd nativeAd;

    /**
     * Kept in a field so that onDestroy can unregister this same instance. When the SDK config
     * finishes loading, it triggers the ad request that loadAdWhenConfigReady had deferred.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("RegisterActivity", "load ad 在config 回调中加载广告");
            loadNativeAd();
        }
    };


    /**
     * 判断config 配置是否已经存在，不存在则在callback中加载广告
     */
    private void loadAdWhenConfigReady() {
        // The ad can only be requested once the SDK config exists. If the config is already there,
        // the ad loads now; otherwise the request waits for configCallback.
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d("RegisterActivity", "load ad 当前config配置存在，直接加载广告");
            loadNativeAd();
        } else {
            Log.d("RegisterActivity",
                    "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * 加载模版广告
     */
    private void loadNativeAd() {
        // The ad unit id is passed as it stands. The slot below asks for up to two ads, but only
        // the first one delivered is shown.
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(this, "946711608");
        //创建参数
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder().setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();

        new AdSlot.Builder().setAdCount(2);

        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty result returns early, so nativeAd keeps its previous value and
                // nothing is added to adContainer.
                if (ads == null || ads.isEmpty()) {
                    Log.e("RegisterActivity", "on FeedAdLoaded: ad is null!");
                    return;
                }
                for (GMNativeAd ad : ads) {
                    Log.e("RegisterActivity", "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                }

                //默认拿第一个广告
                nativeAd = ads.get(0);

                // A dislike callback is attached only when the ad supports it. Choosing a reason
                // clears adContainer so the ad disappears at once.
                if (nativeAd.hasDislike()) {
                    nativeAd.setDislikeCallback(RegisterActivity.this, new GMDislikeCallback() {

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value) {
                            //当点击叉及不喜欢，要移除广告view
                            adContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            //不喜欢点击了取消， 什么都不做即可
                            Log.d("RegisterActivity", "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                // The listener is set before render() is called at the end of onAdLoaded, so the
                // render success or failure always reaches it.
                nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("RegisterActivity", "onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                        Log.d("RegisterActivity", "onAdClick");
                    }

                    /**
                     * 广告的实际宽高以render结果为准，请使用render成功回调的宽高进行设置
                     * @param width       express的布局宽度
                     * @param height      express的布局高度
                     */
                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("RegisterActivity", "onRenderSuccess");
                        if (adContainer == null) {
                            //容器为空不执行
                            return;
                        }
                        //获取广告view
                        View adView = nativeAd.getExpressView();

                        int adWidth, adHeight;
                        // The SDK may report the layout constants themselves as floats, in which
                        // case they are passed straight through. Otherwise the ad fills the screen
                        // width and keeps the reported aspect ratio. For example, a 600 by 300
                        // render on a 1080-pixel screen gives a height of 1080 * 300 / 600 = 540.
                        // The int cast truncates any fraction.
                        if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            //按屏幕宽度和返回的宽高比计算高度
                            adWidth = UIUtils.getScreenWidth(RegisterActivity.this);
                            adHeight = (int) (adWidth * height / width);

                        }

                        //布局广告view
                        if (adView != null) {
                            // The view is added only when the SDK returns one. Clearing the
                            // container first makes a second render replace the old view rather
                            // than stack beside it.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                            //先移除父view，防止复用
                            adContainer.removeAllViews();
                            //添加adView到容器
                            adContainer.addView(adView, params);
                        }

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("RegisterActivity", "onRenderFail   code=" + code + ",msg=" + msg);
                    }
                });
                //调用render开始请求广告
                nativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                Log.e("RegisterActivity", "load feed ad error : " + error.code + ", " + error.message);
            }

        });
    }

    /**
     * 注册处理事件
     */
    private void register() {
        // Checks run in order: an empty name, then an empty password, then a mismatch, then the
        // length. Each failure shows a toast and stops before anything is sent.
        String username = usernameInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(RegisterActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegisterActivity.this, "用户密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String confirmPassword = confirmPasswordInput.getText().toString();
        // A mismatch clears both password fields, so the user must type the password twice again.
        if (!confirmPassword.equals(password)) {
            Toast.makeText(RegisterActivity.this, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            passwordInput.setText("");
            confirmPasswordInput.setText("");
            return;
        }

        // This runs only after the two entries match, so both must be exactly 8 characters. For
        // example, "abc12345" passes, while 7 or 9 characters clear both fields.
        if (confirmPassword.length() != 8) {
            Toast.makeText(RegisterActivity.this, "请输入8位密码", Toast.LENGTH_SHORT).show();
            passwordInput.setText("");
            confirmPasswordInput.setText("");
            return;
        }

        // Shows the loading dialog through the handler before the asynchronous save starts. The
        // matching 1001 message is sent in done().
        Message message = new Message();
        message.arg1 = 1000;
        handler.sendMessage(message);

        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(username);
        // Only the hashed form of the password is put on the record. New accounts always start as
        // non-members.
        userInfo.setPassword(PasswordHasher.hashPassword(confirmPassword));
        userInfo.setMember(false);

        userInfo.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                // The dialog is dismissed first, whether the save succeeded or failed.
                Message message = new Message();
                message.arg1 = 1001;
                handler.sendMessage(message);

                if (e == null) {
                    // On success, the session records the name, non-member status and the new
                    // object id s, and then the screen closes.
                    UserSession.setUserName(RegisterActivity.this, username);
                    UserSession.setMember(RegisterActivity.this, false);
                    UserSession.setUserObjectId(RegisterActivity.this, s);

                    RegisterActivity.this.finish();
                } else {
                    // Server errors whose message contains "duplicate" get a fixed hint about an
                    // already registered name. Any other error shows its raw message.
                    if (e.getMessage().contains("duplicate")) {
                        Toast.makeText(RegisterActivity.this, "注册失败：用户名或手机号已被注册，请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisterActivity.this, "注册失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 其他初始化工作
     */
    private void initData() {
        handler = new RegisterHandler();
        loadingDialog = DialogUtils.createLoadingDialog(this, "注册中...");
        // Pre-fills the username with whatever name UserSession currently holds.
        usernameInput.setText(UserSession.getUserName(this));
    }

    /**
     * 初始化布局组件
     */
    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.et_r_username);
        passwordInput = (EditText) findViewById(R.id.et_r_pwd);
        confirmPasswordInput = (EditText) findViewById(R.id.et_comfirm_psssword);
        registerButton = (Button) findViewById(R.id.btn_to_register);
        registerButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_to_login);
        loginButton.setOnClickListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_register_agree);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i("RegisterActivity", "isChecked is " + isChecked);
                agreed = isChecked;
            }
        });
        userConcealButton = (Button) findViewById(R.id.btn_user_agreement_r);
        userConcealButton.setOnClickListener(this);
        privacyPolicyButton = (Button) findViewById(R.id.btn_privacy_r);
        privacyPolicyButton.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.container);
    }

    @Override
    public void onClick(View view) {
        // Register proceeds only after agreement. Login opens LoginActivity and finishes this
        // screen. The two policy buttons open their pages and leave this screen on the back stack.
        switch (view.getId()) {
            case R.id.btn_to_register:
                if (!agreed) {
                    Toast.makeText(RegisterActivity.this, "请先阅读并同意隐私政策！", Toast.LENGTH_SHORT).show();
                    return;
                }

                register();
                break;
            case R.id.btn_to_login:
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_user_agreement_r:
                startActivity(new Intent(RegisterActivity.this, UserConcealActivity.class));
                break;
            case R.id.btn_privacy_r:
                startActivity(new Intent(RegisterActivity.this, PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android rejects the call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);

        // 初始化布局组件
        initViews();
        // 进行其他初始化工作
        initData();

        if (MediaUtils.needsAutoStartPermission()){
            //广告
            loadAdWhenConfigReady();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a config arrival after destroy from calling loadNativeAd on a
        // finished activity.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        //调用destroy， 释放资源
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        System.gc();
    }

    /**
     * The handler is created in initData on the main thread, so it runs on that thread's looper
     * and the dialog calls happen there. Only arg1 values 1000 (show) and 1001 (dismiss if
     * showing) have an effect; any other value is ignored.
     */
    private class RegisterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1000:
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;

                case 1001:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    }
}
