// Stand-in for the GroMore ad SDK (not served): loadAd() answers on the main thread with a blank
// banner (an empty view) that reports shown once it is on screen.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import java.util.ArrayList;
import java.util.List;

public class GMBannerAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private final List<String> adLoadInfoList = new ArrayList<>();
    private GMBannerAdListener listener;
    private FrameLayout bannerView;
    private boolean shown;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored here and the load always succeeds on a later main-thread turn, whereas
     * GroMore fetches an ad over the network and may call onAdFailedToLoad.
     */
    public void loadAd(GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                bannerView = new FrameLayout(activity);
                bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (!shown && listener != null) {
                            shown = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onAdShow();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                adLoadInfoList.add(adUnitId + ": loaded");
                callback.onAdLoaded();
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public List<String> getAdLoadInfoList() {
        return adLoadInfoList;
    }

    /**
     * This method and getPreEcpm give fixed values in this stub, whereas GroMore reports the
     * network and eCPM of the ad that was loaded.
     */
    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "0";
    }

    public void destroy() {
        listener = null;
        bannerView = null;
        handler.removeCallbacksAndMessages(null);
    }
}
