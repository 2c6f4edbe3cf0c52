/*
 * Receives the outcome of a WeChat Pay request. onCreate and onNewIntent hand the delivering
 * intent to the SDK's handleIntent, which calls back onReq or onResp on this activity. onResp acts
 * only on pay responses. On success it marks the user as a member both in the Bmob record and in
 * UserSession. For every pay outcome it broadcasts the errCode to receivers in this app's package
 * and then closes.
 */
package com.ixvevik.ai.smarttranslate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.ixvevik.ai.smarttranslate.MyApplication;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.bmobObject.UserInfo;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored, and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setMember(true);
                    // The update targets the stored user object id and its callback does nothing,
                    // so the local member flag below is set without waiting for the server's
                    // answer.
                    userInfo.update(UserSession.getUserObjectId(MyApplication.getContext()), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                        }
                    });
                    UserSession.setMember(MyApplication.getContext(), true);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户主动取消支付
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    break;

                default:
                    // 支付失败
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    break;
            }
            //通知等待支付结果的页面（文档翻译、手机号核验）
            sendBroadcast(new Intent("com.ixvevik.ai.smarttranslate.weixinpay").setPackage(getPackageName()).putExtra("errCode", resp.errCode));
            finish();
        }
    }
}
