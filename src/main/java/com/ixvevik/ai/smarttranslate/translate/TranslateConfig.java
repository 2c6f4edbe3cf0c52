/*
 * Holds the account, language pair and file path for Baidu document translation and builds the
 * signed form shared by every document request. FileTranslateTask supplies its own parameters and
 * the string to sign. toForm adds appid, the languages and a timestamp in front and the sign at
 * the end.
 */
package com.ixvevik.ai.smarttranslate.translate;

import com.ixvevik.ai.smarttranslate.net.TranslateApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 百度文档翻译的账号、语言和文件；toForm()生成带签名的表单：
 * sign = md5(appid + 签名内容 + timestamp + 密钥)。
 */
public class TranslateConfig {

    private final String appId;
    private final String appKey;
    private String from = "auto";
    private String to = "zh";
    private String filePath;

    public TranslateConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setLanguages(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String toForm(String params, String signed) throws UnsupportedEncodingException {
        // Timestamp in whole seconds, unlike the millisecond salt of text and picture translation;
        // the same value goes into the field and into the sign.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return "appid=" + URLEncoder.encode(appId, "UTF-8") + "&from=" + from + "&to=" + to + "&timestamp=" + timestamp
                + "&" + params + "&sign=" + TranslateApi.md5((appId + signed + timestamp + appKey).getBytes(StandardCharsets.UTF_8));
    }
}
