/*
 * Runs one picture translation off the caller's thread. execute snapshots the current request,
 * posts its signed form on a new thread, and hands the response to the callback. The callback
 * therefore runs on that worker thread, not the UI thread.
 */
package com.ixvevik.ai.smarttranslate.core.client;

import com.ixvevik.ai.smarttranslate.Constants.Constants;
import com.ixvevik.ai.smarttranslate.core.TranslateRequest;
import com.ixvevik.ai.smarttranslate.core.callback.TranslateCallback;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;

import java.io.IOException;

/**
 * 百度图片翻译：在子线程上发送请求，把返回的JSON交给回调。
 */
public class TranslateClient {

    private TranslateRequest request;

    public void setRequest(TranslateRequest request) {
        this.request = request;
    }

    public void execute(final TranslateCallback callback) {
        // Captured before the thread starts, so a later setRequest does not affect a request
        // already running.
        final TranslateRequest r = request;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                IOException error = null;
                try {
                    // HttpHelper returns "" on network failure instead of throwing, so only toForm
                    // errors reach error; deliver then treats the empty result as a failure.
                    result = HttpHelper.post(Constants.APP_TRANSLATE_DOMAIN + "/api/trans/sdk/picture",
                            "application/x-www-form-urlencoded", r.toForm(), "UTF-8");
                } catch (IOException e) {
                    error = e;
                }
                callback.deliver(result, error);
            }
        }).start();
    }
}
