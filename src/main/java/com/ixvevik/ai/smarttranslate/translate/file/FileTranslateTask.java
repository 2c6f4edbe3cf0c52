/*
 * Drives the three document translation steps in order. countCharacters uploads the file and keeps
 * the fileId from the reply. submitTranslation then sends that fileId, and queryResult polls with
 * a requestId the caller takes from the submit reply. Each step posts through
 * TranslateConfig.toForm and calls the callback on the calling thread, so setConfig and then
 * countCharacters must run first.
 */
package com.ixvevik.ai.smarttranslate.translate.file;

import android.util.Base64;

import com.ixvevik.ai.smarttranslate.Constants.Constants;
import com.ixvevik.ai.smarttranslate.core.callback.TranslateCallback;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;
import com.ixvevik.ai.smarttranslate.net.TranslateApi;
import com.ixvevik.ai.smarttranslate.translate.TranslateConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * 百度文档翻译（阻塞，子线程调用）：统计字数报价 → 提交翻译 → 查询结果。
 * 返回的JSON：error_code（52000成功）、error_msg、data{charCount | requestId | status, reason, dstFileUrl}。
 */
public class FileTranslateTask {

    private TranslateConfig config;
    //统计字数时服务器返回的文件ID，提交翻译时带上，不用再传一遍文件
    private String fileId = "";

    public void setConfig(TranslateConfig config) {
        this.config = config;
    }

    public void countCharacters(TranslateCallback callback) {
        String result = "";
        IOException error = null;
        try {
            File file = new File(config.getFilePath());
            byte[] content = Files.readAllBytes(file.toPath());
            // Takes the extension after the last dot, e.g. report.docx gives docx; a name with no
            // dot yields the whole name, because lastIndexOf returns -1.
            String type = file.getName().substring(file.getName().lastIndexOf('.') + 1);
            // The sign covers the MD5 of the raw file bytes, not the encoded form value.
            result = post("/api/trans/vip/doccount", "type=" + URLEncoder.encode(type, "UTF-8") + "&file="
                    + URLEncoder.encode(Base64.encodeToString(content, Base64.NO_WRAP), "UTF-8"), TranslateApi.md5(content));
            // An empty result from HttpHelper throws JSONException here, which is only printed;
            // deliver still reports the empty result as a failure, and fileId keeps its old value.
            JSONObject data = new JSONObject(result).optJSONObject("data");
            if (data != null) {
                fileId = data.optString("fileId", "");
            }
        } catch (IOException e) {
            error = e;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.deliver(result, error);
    }

    public void submitTranslation(TranslateCallback callback) {
        String result = "";
        IOException error = null;
        try {
            // Signed over fileId itself; if counting failed, fileId is still "" or holds the value
            // from an earlier file.
            result = post("/api/trans/vip/doctrans", "fileId=" + URLEncoder.encode(fileId, "UTF-8"), fileId);
        } catch (IOException e) {
            error = e;
        }
        callback.deliver(result, error);
    }

    public void queryResult(TranslateCallback callback, String requestId) {
        String result = "";
        IOException error = null;
        try {
            result = post("/api/trans/vip/docquery", "requestId=" + URLEncoder.encode(requestId, "UTF-8"), requestId);
        } catch (IOException e) {
            error = e;
        }
        callback.deliver(result, error);
    }

    private String post(String path, String params, String signed) throws IOException {
        return HttpHelper.post(Constants.APP_TRANSLATE_DOMAIN + path, "application/x-www-form-urlencoded",
                config.toForm(params, signed), "UTF-8");
    }
}
