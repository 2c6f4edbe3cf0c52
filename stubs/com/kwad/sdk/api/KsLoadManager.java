// Stand-in for the Kuaishou ad SDK (not served): loads answer on the main thread with blank ads,
// as many as the scene asks for.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    KsLoadManager() {
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        final List<KsFeedAd> ads = new ArrayList<>();
        // No request goes out and onError is never called, whereas the Kuaishou SDK reports failed
        // loads through onError.
        for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
            ads.add(new KsFeedAd());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        final List<KsRewardVideoAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
            ads.add(new KsRewardVideoAd());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }
}
