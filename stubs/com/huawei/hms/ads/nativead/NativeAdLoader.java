// Stand-in for the Huawei Ads SDK (not served): loadAd() answers on the main thread with one blank
// native ad (onNativeAdLoaded, then the AdListener's onAdLoaded).
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {

    private final String adId;
    private NativeAd.NativeAdLoadedListener loadedListener;
    private AdListener adListener;
    private NativeAdConfiguration configuration;

    private NativeAdLoader(String adId) {
        this.adId = adId;
    }

    /**
     * This stub ignores the AdParam and the native options and never reports a failure, while the
     * Huawei SDK fetches ads for the ad id and can fail.
     */
    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadedListener != null) {
                    loadedListener.onNativeAdLoaded(new NativeAd(adId));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private final NativeAdLoader loader;

        public Builder(Context context, String adId) {
            loader = new NativeAdLoader(adId);
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loader.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            loader.configuration = configuration;
            return this;
        }

        public NativeAdLoader build() {
            return loader;
        }
    }
}
