// Stand-in for the Honor Ads SDK (not served): result of an interstitial load.
package com.hihonor.adsdk.base.api.interstitial;

public interface InterstitialAdLoadListener {

    void onAdLoaded(InterstitialExpressAd ad);

    void onFailed(String errorCode, String errorMsg);
}
