/*
 * Signs a user in by querying Bmob for a UserInfo record with the typed username and checking the
 * typed password against it. On success, the username, membership flag and objectId are stored in
 * UserSession and the screen closes. A Handler runs a loading dialog around the query: login posts
 * arg1 102 before the request and 103 in every branch of the result callback. Login is blocked
 * until the privacy checkbox is ticked, and the password must be exactly 8 characters. A native
 * feed ad can also load into a container. It loads at once if the mediation config is ready,
 * otherwise from a config callback that onDestroy unregisters.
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

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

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
import com.ixvevik.ai.smarttranslate.security.PasswordHasher;
import com.ixvevik.ai.smarttranslate.bmobObject.UserInfo;

import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    /**
     * Created in initData, which onCreate calls after initViews, so it exists before any login
     * click can post to it.
     */
    private LoginHandler handler = null;

    private Dialog loadingDialog = null;
    private EditText usernameInput = null;
    private EditText passwordInput = null;
    private Button loginButton = null;
    private Button registerButton = null;
    private CheckBox privacyCheckBox = null;
    /**
     * Mirrors the privacy checkbox through its change listener; onClick refuses to start a login
     * while this is false.
     */
    private boolean privacyAgreed = false;
    private Button concealButton = null;
    private Button policyButton = null;

    private FrameLayout adContainer;
    private GMNativeAd nativeAd;

    /**
     * Registered only when the mediation config is not yet loaded; when the config arrives it
     * starts the same loadNativeAd call used on the direct path.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadNativeAd();
        }
    };

    /**
     * Picks between loading now and waiting for config, so loadNativeAd always runs with the
     * config available.
     */
    private void loadNativeAdIfReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d(TAG, "load ad 当前config配置存在，直接加载广告");
            loadNativeAd();
        } else {
            Log.d(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //设置config回调
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadNativeAd() {
        GMUnifiedNativeAd nativeAdManager = new GMUnifiedNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID");
        // The slot asks for two ads, but the load callback only shows the first one it receives.
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();
        new AdSlot.Builder().setAdCount(2);
        nativeAdManager.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty result is logged and nothing is shown, so the container stays
                // empty.
                if (ads == null || ads.isEmpty()) {
                    Log.e(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                for (GMNativeAd gmFeedAd : ads) {
                    Log.e(TAG, "adNetworkPlatformId: " + gmFeedAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + gmFeedAd.getAdNetworkRitId() + "   preEcpm: " + gmFeedAd.getPreEcpm());
                }
                // Only the first ad is kept in nativeAd; that one gets the listeners, is rendered
                // here and is destroyed in onDestroy.
                nativeAd = ads.get(0);
                if (nativeAd.hasDislike()) {
                    //设置dislike弹窗
                    nativeAd.setDislikeCallback(LoginActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value) {
                            // Picking any dislike reason removes the ad view from the container.
                            adContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d(TAG, "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TAG, "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(TAG, "onRenderSuccess");
                        //返回view的宽高
                        if (null != adContainer) {
                            View feedView = nativeAd.getExpressView();
                            int adWidth;
                            int adHeight;
                            // If the SDK reports MATCH_PARENT width and WRAP_CONTENT height, those
                            // flags are passed straight to the layout params instead of being used
                            // as sizes.
                            if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                adWidth = UIUtils.getScreenWidth(LoginActivity.this);
                                // Otherwise the ad is scaled to screen width with its aspect ratio
                                // kept; e.g. a 600×300 render on a 1080 px screen gives 1080 × 300
                                // / 600 = 540 px high.
                                adHeight = (int) (adWidth * height / width);
                            }
                            if (feedView != null) {
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                                // Clearing first means a second render success replaces the view
                                // rather than stacking a copy.
                                adContainer.removeAllViews();
                                adContainer.addView(feedView, layoutParams);
                            }
                        }
                    }

                });
                // Rendering ends in onRenderSuccess or onRenderFail; the view is only added to the
                // container on success.
                nativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                Log.e(TAG, "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    private class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Messages are dispatched on arg1, not on what. 100 toasts obj's text if it is
            // non-empty, 102 shows the loading dialog, 103 dismisses it only if it is showing, and
            // any other code is ignored.
            switch (message.arg1) {
                case 100: {
                    if (null != message.obj && !TextUtils.isEmpty(message.obj.toString()))
                        Toast.makeText(LoginActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
                case 102: {                                         // 显示加载中
                    if (null != loadingDialog) loadingDialog.show();
                }
                break;
                case 103: {                                         // 取消加载中
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    }

    /**
     * 登录系统
     */
    private void login() {
        // Checks run in order: empty username, then empty password, then a length of exactly 8.
        // Any failure shows a toast and returns before a query is sent. A password of 7 or 9
        // characters is also cleared from the field.
        final String username = usernameInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "用户密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() != 8) {
            Toast.makeText(this, "请输入8位密码", Toast.LENGTH_SHORT).show();
            passwordInput.setText("");
            return;
        }
        Message message = new Message();
        message.arg1 = 102;
        // The dialog is shown before the query starts; both the success and error branches of the
        // callback post 103 to hide it again.
        handler.sendMessage(message);
        //  创建Bmob的查询对象
        BmobQuery<UserInfo> bmobQuery = new BmobQuery<UserInfo>();
        // The query matches the username exactly, and only the first record returned, list.get(0),
        // is checked.
        bmobQuery.addWhereEqualTo("username", username);
        //  执行查询方法
        bmobQuery.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if(e==null){
                    Message message = new Message();
                    message.arg1 = 103;
                    handler.sendMessage(message);
                    if(list.size() > 0) {
                        // The login is accepted if the stored password equals the typed text or
                        // equals PasswordHasher.hashPassword of it, so records stored in either
                        // form can sign in.
                        if(list.get(0).getPassword().equals(password)
                                || list.get(0).getPassword().equals(PasswordHasher.hashPassword(password)) ) {
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // The saved username is what initData later prefills in the username
                            // field when this screen opens again.
                            UserSession.setUserName(LoginActivity.this, list.get(0).getUsername());
                            UserSession.setMember(LoginActivity.this, list.get(0).isMember());
                            UserSession.setUserObjectId(LoginActivity.this, list.get(0).getObjectId());
                            LoginActivity.this.finish();
                        }
                        else{
                            // Wrong password and unknown username (the else below) show the same
                            // message.
                            Toast.makeText(LoginActivity.this, "账号或密码错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(LoginActivity.this, "账号或密码错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Message message = new Message();
                    message.arg1 = 103;
                    handler.sendMessage(message);
                    // On a query error, the Bmob exception message is appended to the failure
                    // toast.
                    Toast.makeText(LoginActivity.this, "登录失败："+e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        handler = new LoginHandler();
        loadingDialog = DialogUtils.createLoadingDialog(this, "正在登陆...");

        // Only the username is restored from UserSession; the password field always starts empty.
        usernameInput.setText(UserSession.getUserName(this));
        passwordInput.setText("");
    }

    /**
     * 初始化控制按钮控件
     */
    private void initViews() {
        usernameInput = findViewById(R.id.id_mc_crrcno);
        passwordInput = findViewById(R.id.id_mc_password);
        loginButton = findViewById(R.id.id_user_login_btn);
        loginButton.setOnClickListener(this);
        registerButton = findViewById(R.id.id_user_to_register_btn);
        registerButton.setOnClickListener(this);
        privacyCheckBox = findViewById(R.id.id_agree_privacy_cb);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i(TAG, "isChecked is " + isChecked);
                privacyAgreed = isChecked;
            }
        });
        concealButton = findViewById(R.id.id_note_conceal_cn);
        concealButton.setOnClickListener(this);

        policyButton = findViewById(R.id.id_user_policy_button);
        policyButton.setOnClickListener(this);

        adContainer = findViewById(R.id.native_ad_container);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_user_login_btn: {                              // 登录
                // Login is blocked while the privacy checkbox is unticked, whatever the input
                // fields hold.
                if (!privacyAgreed) {
                    Toast.makeText(this, "请先阅读并同意隐私政策！", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
            }
            break;
            case R.id.id_user_to_register_btn: {                        // 去注册
                startActivity(new Intent(this, RegisterActivity.class));
                // Finishing here means leaving the register screen does not return to this login
                // screen.
                this.finish();
            }
            break;
            case R.id.id_user_policy_button: {                          // 隐私协议
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
            }
            break;
            case R.id.id_note_conceal_cn: {                             // 用户须知
                startActivity(new Intent(this, UserConcealActivity.class));
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_login);

        initViews();
        initData();

        // The native ad is only requested when this returns true; otherwise the ad container stays
        // empty.
        if(MediaUtils.needsAutoStartPermission()) {
            loadNativeAdIfReady();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering means a config that arrives after destruction no longer triggers
        // loadNativeAd for this activity.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        // nativeAd is only set once an ad has loaded, so the null check covers screens where no ad
        // arrived.
        if (null != nativeAd) {
            //释放原生资源
            nativeAd.destroy();
        }
        System.gc();
    }
}
