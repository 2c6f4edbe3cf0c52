// Stand-in for the Huawei Ads SDK (not served): a blank native ad (no content, never disliked).
package com.huawei.hms.ads.nativead;

public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adId;
    private DislikeAdListener dislikeAdListener;

    NativeAd(String adId) {
        this.adId = adId;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        this.dislikeAdListener = listener;
    }

    //a blank ad: no title
    public String getTitle() {
        return "";
    }

    public void destroy() {
        dislikeAdListener = null;
    }
}
