/*
 * Recognizes text in an image through Baidu OCR. recognize reuses the token cached in UserSession
 * and fetches and caches a new one only when none is stored. It then posts the Base64 image to the
 * endpoint chosen by type. Both methods block and return fallbacks instead of throwing: "" for a
 * failed token fetch and null for a failed recognition.
 */
package com.ixvevik.ai.smarttranslate.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixvevik.ai.smarttranslate.Constants.Constants;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * 百度AI文字识别：获取access_token，按识别类型识别图片文字（阻塞，子线程调用）。
 * 返回百度的JSON（words_result[].words），失败返回null。
 */
public class OcrApi {

    private static final String FORM = "application/x-www-form-urlencoded";

    //获取授权token，失败返回""
    public static String getAccessToken(String apiKey, String secretKey) {
        try {
            String url = Constants.APP_TRANSLATE_DOMAIN + "/oauth/2.0/token?grant_type=client_credentials&client_id="
                    + URLEncoder.encode(apiKey, "UTF-8") + "&client_secret=" + URLEncoder.encode(secretKey, "UTF-8");
            // The credentials travel in the query string; the empty body still makes HttpHelper
            // send a POST.
            String response = HttpHelper.post(url, FORM, "", "UTF-8");
            // A reply without access_token, such as an error JSON, also yields "".
            return TextUtils.isEmpty(response) ? "" : new JSONObject(response).optString("access_token", "");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    //type：0通用，3中文，13英文，14日文，15韩文，其余（证件、票据、表格等）用高精度识别
    public static JSONObject recognize(Context context, String imagePath, int type) {
        // Example: type 14 picks general_basic with language_type JAP, and type 5 picks
        // accurate_basic with no language_type; types 16 and above get general_basic with no
        // language.
        String api = type == 0 || type == 3 || type >= 13 ? "general_basic" : "accurate_basic";
        String languageType = type == 13 ? "ENG" : type == 14 ? "JAP" : type == 15 ? "KOR" : "";
        try {
            String token = UserSession.getToken(context);
            // If the fetch fails, "" is stored, so the next call tries to fetch again.
            if (TextUtils.isEmpty(token)) { //还没有授权时先获取
                token = getAccessToken(Constants.BAIDU_AI_AK, Constants.BAIDU_AI_SK);
                UserSession.setToken(context, token);
            }
            // The whole file is read into memory and Base64-encoded, then URL-encoded as well,
            // because +, / and = are reserved in a form body.
            String image = Base64.encodeToString(Files.readAllBytes(new File(imagePath).toPath()), Base64.NO_WRAP);
            String body = "image=" + URLEncoder.encode(image, "UTF-8")
                    + (TextUtils.isEmpty(languageType) ? "" : "&language_type=" + languageType);
            String response = HttpHelper.post(Constants.APP_TRANSLATE_DOMAIN + "/rest/2.0/ocr/v1/" + api
                    + "?access_token=" + URLEncoder.encode(token, "UTF-8"), FORM, body, "UTF-8");
            return TextUtils.isEmpty(response) ? null : new JSONObject(response);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
