// Stand-in for the Honor Ads SDK (not served): result of a picture-text ad load.
package com.hihonor.adsdk.base.api.feed;

import java.util.List;

public interface PictureTextAdLoadListener {

    void onAdLoaded(List<PictureTextExpressAd> ads);

    void onFailed(String errorCode, String errorMsg);
}
