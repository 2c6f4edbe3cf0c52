// Stand-in for the Honor Ads SDK (not served): a blank interstitial. show() reports an impression,
// then closed, on the main thread; release() ends it.
package com.hihonor.adsdk.base.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.adsdk.base.callback.AdListener;

public class InterstitialExpressAd {

    private AdListener listener;
    private boolean released;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Honor Ads SDK, closing is reported at once, not when the user dismisses the ad.
     */
    public void show(Activity activity) {
        final AdListener l = listener;
        if (released || l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdImpression();
                l.onAdClosed();
            }
        });
    }

    public void release() {
        released = true;
        listener = null;
    }
}
