// Stand-in for the Pangle (ByteDance) ad SDK (not served): a blank full-screen video. Showing it
// reports onAdShow, onVideoComplete, then onAdClose, posted to the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(() -> l.onAdShow());
        handler.post(() -> l.onVideoComplete());
        handler.post(() -> l.onAdClose());
    }
}
