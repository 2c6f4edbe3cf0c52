// Stand-in for the Pangle (ByteDance) ad SDK (not served): a blank reward video. Showing it
// reports onAdShow, onRewardVerify(true, the AdSlot's reward amount and name), onVideoComplete,
// then onAdClose, posted to the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final AdSlot adSlot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    // Download callbacks are for download ads only; a blank ad never calls them.
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(() -> l.onAdShow());
        handler.post(() -> l.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName));
        handler.post(() -> l.onVideoComplete());
        handler.post(() -> l.onAdClose());
    }
}
