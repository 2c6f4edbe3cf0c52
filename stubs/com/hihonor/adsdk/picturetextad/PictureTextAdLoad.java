// Stand-in for the Honor Ads SDK (not served): loadAd() answers on the main thread with one blank
// picture-text ad (the SDK must have been initialised: HnAds.get().init).
package com.hihonor.adsdk.picturetextad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.ArrayList;
import java.util.List;

public class PictureTextAdLoad {

    private PictureTextAdLoadListener listener;
    private AdSlot adSlot;

    /**
     * This stub fails only when HnAds has no context. Otherwise it ignores the AdSlot and always
     * gives one ad, while the Honor Ads SDK requests ads for the slot and can fail for other
     * reasons.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = HnAds.get().getContext();
                if (context == null) {
                    listener.onFailed("-1", "HnAds not initialized");
                    return;
                }
                List<PictureTextExpressAd> ads = new ArrayList<>();
                ads.add(new PictureTextExpressAd(context));
                listener.onAdLoaded(ads);
            }
        });
    }

    public static class Builder {
        private final PictureTextAdLoad load = new PictureTextAdLoad();

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public PictureTextAdLoad build() {
            return load;
        }
    }
}
