// Stand-in for the Honor Ads SDK (not served): ad events; subclasses override the ones they need.
package com.hihonor.adsdk.base.callback;

public class AdListener {

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}
