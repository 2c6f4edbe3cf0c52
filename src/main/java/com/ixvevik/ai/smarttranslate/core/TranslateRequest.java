/*
 * Holds the account, language pair, image path and mode flags for one picture translation and
 * turns them into a signed, URL-encoded form body. Callers set the fields through the setters and
 * then call toForm. toForm reads the image from disk at that moment, so the path must still point
 * to the file, and any change to the file before then changes the request.
 */
package com.ixvevik.ai.smarttranslate.core;

import android.util.Base64;

import com.ixvevik.ai.smarttranslate.net.TranslateApi;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 百度图片翻译的请求参数；toForm()读取图片，生成带签名的表单：
 * sign = md5(appid + md5(图片) + salt + cuid + mac + 密钥)。
 */
public class TranslateRequest {

    private final String appId;
    private final String secretKey;
    private String from = "auto";
    private String to = "zh";
    private String imagePath;
    private int eraseMode;  //擦除方式：0不擦除
    private int pasteMode;  //贴合方式：0不贴合，1整图贴合（返回pasteImg）

    public TranslateRequest(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }

    public void setLanguages(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setEraseMode(int eraseMode) {
        this.eraseMode = eraseMode;
    }

    public void setPasteMode(int pasteMode) {
        this.pasteMode = pasteMode;
    }

    public String toForm() throws IOException {
        // Throws IOException if the file is missing or unreadable; a null imagePath throws
        // NullPointerException in new File.
        byte[] image = Files.readAllBytes(new File(imagePath).toPath());
        // Millisecond timestamp used as salt; the same string goes into both the signature and the
        // salt field, so the two always match.
        String salt = String.valueOf(System.currentTimeMillis());
        // The cuid and mac literals signed here are the same ones sent in the form below; changing
        // one without the other breaks the sign.
        String sign = TranslateApi.md5((appId + TranslateApi.md5(image) + salt + "APICUID" + "mac" + secretKey)
                .getBytes(StandardCharsets.UTF_8));
        return "image=" + URLEncoder.encode(Base64.encodeToString(image, Base64.NO_WRAP), "UTF-8")
                + "&from=" + from + "&to=" + to + "&appid=" + URLEncoder.encode(appId, "UTF-8") + "&salt=" + salt
                + "&cuid=APICUID&mac=mac&version=3&paste=" + pasteMode + "&erase=" + eraseMode + "&sign=" + sign;
    }
}
