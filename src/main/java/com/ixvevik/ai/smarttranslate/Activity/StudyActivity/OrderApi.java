/*
 * Sends phone, name, payType and tradeNo as a URL-encoded form POST through HttpHelper and returns
 * the response text.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import com.ixvevik.ai.smarttranslate.net.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付成功后请求服务器核验订单并做手机号二要素核验（阻塞，子线程调用）。
 * 返回服务器的JSON文本{code, desc}，失败返回""。
 */
public class OrderApi {

    //payType：WX微信 / ZFB支付宝；tradeNo：支付宝交易号，微信传"WX"
    public static String requestCheck(String phone, String name, String payType, String tradeNo) {
        try {
            // Each value is encoded separately, so characters such as & or = inside a name cannot
            // split the form fields.
            String parameters = "phone=" + URLEncoder.encode(phone, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
                    + "&payType=" + URLEncoder.encode(payType, "UTF-8") + "&tradeNo=" + URLEncoder.encode(tradeNo, "UTF-8");
            return HttpHelper.post("https://api.app.example:8848/requestPzfyPhoneCheck", "application/x-www-form-urlencoded", parameters, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure returns an empty string without making any network call.
            return "";
        }
    }
}
