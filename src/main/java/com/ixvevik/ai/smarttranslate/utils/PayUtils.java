/*
 * Builds an Alipay app-payment order. buildOrderParamMap fills the fixed order fields, getSign
 * signs the sorted unencoded parameter string, and buildOrderParam gives the sorted encoded one.
 * The caller joins the encoded string and the sign with &. Both come from the same map, so the map
 * must not change between the two calls.
 */
package com.ixvevik.ai.smarttranslate.utils;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝 App 支付订单：订单参数、参数串与 RSA/RSA2 签名（私钥由调用方提供）
 */
public class PayUtils {

    private static final String TAG = "PayUtils";

    //会员订单参数（金额 2 元，与微信会员订单一致）
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2) {
        // TreeMap keeps the keys sorted, although join sorts them again and so accepts any map.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        // out_trade_no is the current millisecond time, so two orders built in the same
        // millisecond get the same number.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"2.00\","
                + "\"subject\":\"拍照翻译会员\",\"body\":\"拍照翻译会员费永久有效免广告\",\"out_trade_no\":\"" + System.currentTimeMillis() + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Formatted in the device's default time zone; Locale.CHINA affects only the formatting
        // symbols.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    //按键排序，值做 URL 编码，用 & 连接
    public static String buildOrderParam(Map<String, String> params) {
        return join(params, true);
    }

    //对未编码的参数串签名，返回 "sign=<URL 编码的签名>"；私钥无效时签名为空
    public static String getSign(Map<String, String> params, String rsaKey, boolean rsa2) {
        String sign = "";
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT))));
            signature.update(join(params, false).getBytes("UTF-8"));
            // Encoded as Base64 without line breaks, then URL-encoded, because it may contain +, /
            // and =.
            sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "getSign: " + e.getMessage());
        }
        return "sign=" + sign;
    }

    private static String join(Map<String, String> params, boolean encode) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = params.get(key);
            try {
                // URLEncoder turns spaces into + and escapes the JSON quotes and braces in
                // biz_content; a null value throws there and falls to the catch, so it is appended
                // as the text null either way.
                sb.append(key).append("=").append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (Exception e) {
                sb.append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }
}
