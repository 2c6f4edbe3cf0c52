/*
 * Exercises the paid name-and-phone identity check against ReplacementServer, which is started
 * before each test. A valid name and an 11-digit phone number open a payment popup. An Alipay
 * payment needs two things set up in advance: a PayTask result, and the trade number recorded on
 * the server as paid. When both are in place, the activity sends a check to
 * /requestPzfyPhoneCheck, shows a result dialog and stores the verified name in shared
 * preferences. Tests note the count of recorded check requests before acting, because earlier
 * requests may already be recorded, and compare it afterwards to prove whether a check was sent.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneTwoElementsActivityTest {

    private static final String CHECK = "/requestPzfyPhoneCheck";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept as a field so the WeChat test can drive the activity's lifecycle
     * after setup.
     */
    private final ActivityController<PhoneTwoElementsActivity> controller = Robolectric.buildActivity(PhoneTwoElementsActivity.class);
    private PhoneTwoElementsActivity activity;

    @Before
    public void open() throws Exception {
        ReplacementServer.start();
        activity = controller.setup().get();
    }

    private String request(String name, String phone) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.request_check).performClick();
        // Returns the newest toast, which is the refusal message when the input is rejected.
        return ShadowToast.getTextOfLatestToast();
    }

    private PopupWindow payments() {
        // The payment choices appear as a PopupWindow; null means no popup has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String verifiedName() {
        // Reads the verified name from the PREFERENCES_GLOBAL_NAME file, or null when no check has
        // succeeded.
        return app.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).getString("PREFERENCES_GLOBAL_VERIFIED_NAME", null);
    }

    // the result dialog (not the loading one), or null
    private AlertDialog result() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog subclass, so this type check is what skips the loading
        // dialog shown while the check runs.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    private String resultMessage() throws Exception {
        // The check finishes asynchronously, so this polls until a non-loading dialog exists
        // before reading its message.
        TestSupport.waitUntil("the check", () -> result() != null);
        return shadowOf(result()).getMessage().toString();
    }

    @Test
    public void aPaidCheckRunsOnTheServerAndStoresTheVerifiedName() throws Exception {
        request("张三", "13800138000");
        assertTrue(payments().isShowing());

        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"trade_no\":\"2025010122001\"}}");
        // The next PayTask call returns this map: status 9000 plus a trade number inside the JSON
        // result, which the activity sends as tradeNo.
        PayTask.setNextResultForTest(paid);
        // Marks this trade as paid on the server so that the check request is accepted.
        ReplacementServer.recordPaidTradeForTest("2025010122001");
        payments().getContentView().findViewById(R.id.alipay_payments).performClick();

        assertEquals("身份核验成功", resultMessage());
        assertEquals("张三", verifiedName());
        // The newest request recorded at the check path is the one this test caused.
        Map<String, String> sent = ReplacementServer.received(CHECK).get(ReplacementServer.received(CHECK).size() - 1);
        assertEquals("13800138000", sent.get("phone"));
        assertEquals("张三", sent.get("name"));
        assertEquals("ZFB", sent.get("payType"));
        assertEquals("2025010122001", sent.get("tradeNo"));
    }

    @Test
    public void aMissingNameOrAWrongPhoneIsRefused() {
        assertEquals("姓名不能为空", request("", "13800138000"));
        assertEquals("手机号码不能为空", request("张三", ""));
        // A 10-digit number fails the length rule, while the 11 digits of 13800138000 pass it.
        assertEquals("手机号码位数不正确", request("张三", "1380013800"));
        // None of the three refusals opened the payment popup.
        assertNull(payments());
    }

    @Test
    public void alipayWithoutPaymentEndsUnpaid() throws Exception {
        int checks = ReplacementServer.received(CHECK).size();
        request("张三", "13800138000");
        // No PayTask result is set here, so the payment does not succeed and the activity reports
        // 支付失败.
        payments().getContentView().findViewById(R.id.alipay_payments).performClick();
        TestSupport.waitUntil("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The unchanged count shows that no check was sent for an unpaid order.
        assertEquals(checks, ReplacementServer.received(CHECK).size());
        assertNull(verifiedName());
        assertNull(result());
    }

    @Test
    public void wechatEndsUnpaidAndAReportedPaymentIsCheckedOnce() throws Exception {
        int checks = ReplacementServer.received(CHECK).size();
        request("张三", "13800138000");
        payments().getContentView().findViewById(R.id.wechat_payments).performClick();
        // Choosing WeChat closes the popup instead of paying in place.
        assertFalse(payments().isShowing());
        TestSupport.idle();
        assertEquals(checks, ReplacementServer.received(CHECK).size());

        // away to WeChat and back; WeChat hands its result to WXPayEntryActivity
        controller.pause().stop().restart().start().resume();
        // Answer code -2 is reported as a cancelled payment and sends no check; code 0 is taken as
        // paid and triggers one check request.
        TestSupport.weChatAnswers(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        TestSupport.weChatAnswers(0);

        // the server knows of no paid WeChat order
        assertEquals("交易失败，请截图并联系客服！未查到已支付的订单", resultMessage());
        // Exactly one request was added, and its payType of WX marks the WeChat channel.
        assertEquals(checks + 1, ReplacementServer.received(CHECK).size());
        assertEquals("WX", ReplacementServer.received(CHECK).get(checks).get("payType"));
        assertNull(verifiedName());
    }
}
