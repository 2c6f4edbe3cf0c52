/*
 * Copies resultStatus and result out of a payment result map. A null map or a missing key leaves
 * the field null, so a null status must be treated as not successful.
 */
package com.ixvevik.ai.smarttranslate.utils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 "9000" 表示支付成功
 */
public class PayResultHandler {

    private String resultStatus;
    private String result;

    public PayResultHandler(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
