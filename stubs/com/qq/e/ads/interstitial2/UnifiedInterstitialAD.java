// Stand-in for the GDT (Tencent) ad SDK (not served): loadAD() always gets a blank interstitial
// (onADReceive, onVideoCached, onRenderSuccess); show() reports onADOpened, onADExposure, the
// video's onVideoComplete, then onADClosed. All callbacks are posted to the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded = false;
    private boolean showing = false;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            listener.onADReceive();
        });
        handler.post(() -> listener.onVideoCached());
        handler.post(() -> listener.onRenderSuccess());
    }

    // A loaded ad that has not been shown yet.
    public boolean isValid() {
        return loaded;
    }

    // Shows a loaded ad once; without one there is nothing to show.
    public void show() {
        if (!loaded) {
            return;
        }
        // No dialog appears and close runs by itself after the posted callbacks, whereas the GDT
        // SDK shows the ad over the activity until it is closed.
        loaded = false;
        showing = true;
        handler.post(() -> listener.onADOpened());
        handler.post(() -> listener.onADExposure());
        handler.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        });
        handler.post(() -> close());
    }

    public void close() {
        if (showing) {
            showing = false;
            handler.removeCallbacksAndMessages(null);
            listener.onADClosed();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        showing = false;
    }
}
