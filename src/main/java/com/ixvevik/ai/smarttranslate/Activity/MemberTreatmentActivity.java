/*
 * Shows the membership benefits page with a back button and a WeChat Pay button, both handled in
 * onClick by view id. Paying needs a stored user name. Without one, the user is sent to the login
 * screen and no order is started.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.wxapi.WXPayManager;

/**
 * 会员特权页：列出会员权益，微信支付开通会员；支付结果由 WXPayEntryActivity 记录
 */
public class MemberTreatmentActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_member_treatment);

        findViewById(R.id.go_back_imageView).setOnClickListener(this);
        findViewById(R.id.wechat_pay_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back_imageView) {
            finish();
        } else if (v.getId() == R.id.wechat_pay_btn) {
            //支付结果要记到用户的会员记录上，先登录
            if (TextUtils.isEmpty(UserSession.getUserName(this))) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            // Builds the payment manager with this activity and starts the order. The payment
            // result is handled outside this class, so nothing here waits for it.
            new WXPayManager(this).payOrder300();
        }
    }
}
