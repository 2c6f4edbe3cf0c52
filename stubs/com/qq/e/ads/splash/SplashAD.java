// Stand-in for the GDT (Tencent) ad SDK (not served): fetchAndShowIn() always gets a blank splash
// ad: an empty View added to the container, then onADLoaded, onADPresent, onADExposure and
// onADDismissed, posted to the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {

    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // No request goes out and onNoAD is never called, whereas the GDT SDK fetches the splash
        // ad and reports failures there.
        container.addView(new View(container.getContext()));
        // A blank ad never expires.
        handler.post(() -> listener.onADLoaded(Long.MAX_VALUE));
        handler.post(() -> listener.onADPresent());
        handler.post(() -> listener.onADExposure());
        handler.post(() -> listener.onADDismissed());
    }

    // Told when the app's zoom-out animation of the splash view has ended; a blank ad has
    // nothing left to show after it.
    public void zoomOutAnimationFinish() {
    }
}
