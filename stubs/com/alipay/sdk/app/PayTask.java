// Billing stand-in for the Alipay SDK (not served): payV2 answers unpaid, as when the user cancels
// (resultStatus "6001"). Only a test's own call to setNextResultForTest gives one other answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> sNextResultForTest;
    private static String sLastOrderInfo;

    /**
     * The activity is ignored here, unlike Alipay.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Returns at once and ignores showLoading; Alipay's payV2 blocks until the user finishes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            sLastOrderInfo = orderInfo;
            Map<String, String> result = sNextResultForTest;
            sNextResultForTest = null;
            if (result != null) {
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    /** The order string of the last payV2 call, for tests to read. */
    public static synchronized String getLastOrderInfoForTest() {
        return sLastOrderInfo;
    }

    /** For tests only: the answer of the next payV2 call (once). */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        sNextResultForTest = result;
    }
}
