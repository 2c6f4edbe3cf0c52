/*
 * Base for picture and document translation callbacks. Clients call deliver, which routes each
 * call to exactly one of the two hooks. Both hooks do nothing by default, so subclasses override
 * only what they need.
 */
package com.ixvevik.ai.smarttranslate.core.callback;

import java.io.IOException;

/**
 * 图片翻译、文档翻译的回调：成功时拿到服务器返回的JSON文本，失败时拿到异常。
 */
public abstract class TranslateCallback {

    protected void onSuccess(String result) {
    }

    protected void onFailure(Throwable throwable) {
    }

    //客户端交付结果：有异常或空响应按失败处理
    public final void deliver(String result, IOException error) {
        if (error != null) {
            onFailure(error);
        } else if (result == null || result.isEmpty()) {
            onFailure(new IOException("服务器无响应"));
        } else {
            onSuccess(result);
        }
    }
}
