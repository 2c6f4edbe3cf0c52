// Stand-in for the Honor Ads SDK (not served): loadAd() answers on the main thread with one blank
// interstitial.
package com.hihonor.adsdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;

public class InterstitialAdLoad {

    private InterstitialAdLoadListener listener;
    private AdSlot adSlot;

    /**
     * This stub ignores the AdSlot and never calls onFailed, while the Honor Ads SDK requests an
     * ad for the slot and can report failure.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new InterstitialExpressAd());
            }
        });
    }

    public static class Builder {
        private final InterstitialAdLoad load = new InterstitialAdLoad();

        public Builder setInterstitialAdLoadListener(InterstitialAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public InterstitialAdLoad build() {
            return load;
        }
    }
}
