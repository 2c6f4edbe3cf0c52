/*
 * Builds the signed form for Baidu general text translation, posts it through HttpHelper and
 * parses the reply. md5 is shared with the picture and document signers. The sign is computed over
 * the raw text, while the body carries the text URL-encoded.
 */
package com.ixvevik.ai.smarttranslate.net;

import android.text.TextUtils;

import com.ixvevik.ai.smarttranslate.Constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 百度通用文本翻译（阻塞，子线程调用）：sign = md5(appid + q + salt + 密钥)。
 * 返回百度的JSON（trans_result[].src/dst），失败返回null。
 */
public class TranslateApi {

    public static JSONObject translate(String appId, String appKey, String text, String from, String to) {
        //没有指定语言时：源语言自动检测，目标语言中文
        from = TextUtils.isEmpty(from) ? "auto" : from;
        to = TextUtils.isEmpty(to) ? "zh" : to;
        // Millisecond salt; the same string appears in the body and in the signed text.
        String salt = String.valueOf(System.currentTimeMillis());
        try {
            String body = "q=" + URLEncoder.encode(text, "UTF-8") + "&from=" + from + "&to=" + to
                    + "&appid=" + URLEncoder.encode(appId, "UTF-8") + "&salt=" + salt
                    + "&sign=" + md5((appId + text + salt + appKey).getBytes(StandardCharsets.UTF_8));
            String response = HttpHelper.post(Constants.APP_TRANSLATE_DOMAIN + "/api/trans/vip/translate",
                    "application/x-www-form-urlencoded", body, "UTF-8");
            // An empty response means HttpHelper failed, and a non-JSON reply throws
            // JSONException; both give null. An error JSON from the server is still returned as
            // is, so callers must check its fields.
            return TextUtils.isEmpty(response) ? null : new JSONObject(response);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    //32位小写十六进制MD5（图片、文档翻译的签名也用它）
    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits, giving 32 characters; & 0xff
            // turns a negative byte such as -1 into ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
