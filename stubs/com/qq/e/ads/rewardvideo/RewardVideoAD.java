// Stand-in for the GDT (Tencent) ad SDK (not served): loadAD() always gets a blank reward video
// (onADLoad, onVideoCached); showAD() reports onADShow, onADExpose, onReward, onVideoComplete,
// then onADClose. All callbacks are posted to the main thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class RewardVideoAD {

    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded = false;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            listener.onADLoad();
        });
        handler.post(() -> listener.onVideoCached());
    }

    // Shows a loaded ad once; without one there is nothing to show.
    public void showAD() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // No video screen opens, whereas the GDT SDK plays the ad in a full-screen activity.
        handler.post(() -> listener.onADShow());
        handler.post(() -> listener.onADExpose());
        handler.post(() -> listener.onReward(new HashMap<String, Object>()));
        handler.post(() -> listener.onVideoComplete());
        handler.post(() -> listener.onADClose());
    }
}
