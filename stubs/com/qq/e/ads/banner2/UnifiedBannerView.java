// Stand-in for the GDT (Tencent) ad SDK (not served): a banner that is an empty FrameLayout.
// loadAD() always gets a blank ad: onADReceive, then onADExposure, posted to the main thread.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    // Older SDK form: the app id comes with the placement id.
    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener);
    }

    // A blank ad has nothing to rotate, so the refresh interval changes nothing.
    public void setRefresh(int seconds) {
    }

    /**
     * No request goes out and onNoAD is never called, whereas the GDT SDK reports failed loads
     * through onNoAD.
     */
    public void loadAD() {
        handler.post(() -> listener.onADReceive());
        handler.post(() -> listener.onADExposure());
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
