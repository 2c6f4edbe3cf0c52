// Stand-in for the Kuaishou ad SDK (not served): a blank reward video. showRewardVideoAd() reports
// play start, reward, play end, then page closed, on the main thread; an ad plays once.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig videoPlayConfig) {
        if (shown) {
            return;
        }
        shown = true;
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // No video screen opens: all four callbacks arrive in one posted task, where the Kuaishou
        // SDK first opens a full-screen player.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayStart();
                l.onRewardVerify();
                l.onVideoPlayEnd();
                l.onPageDismiss();
            }
        });
    }
}
