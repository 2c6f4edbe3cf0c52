// Stand-in for the Honor Ads SDK (not served): a blank picture-text ad whose view is an empty
// FrameLayout; it reports an impression once that view is on screen; release() ends it.
package com.hihonor.adsdk.base.api.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;

public class PictureTextExpressAd {

    private final FrameLayout expressAdView;
    private AdListener listener;
    private DislikeItemClickListener dislikeClickListener;
    private boolean shown;

    public PictureTextExpressAd(Context context) {
        // This stays an empty FrameLayout, where the Honor SDK renders the ad's picture and text;
        // the dislike listener stored below is never called.
        expressAdView = new FrameLayout(context);
        expressAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    final AdListener l = listener;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            l.onAdImpression();
                        }
                    });
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setDislikeClickListener(DislikeItemClickListener listener) {
        this.dislikeClickListener = listener;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void release() {
        listener = null;
        dislikeClickListener = null;
    }
}
