// Stand-in for the GroMore ad SDK (not served): dislike-dialog callback (the stand-in shows none).
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {

    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
