// Stand-in for the Kuaishou ad SDK (not served): a blank feed ad whose view is an empty
// FrameLayout; it reports shown once that view is on screen.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private KsAdVideoPlayConfig videoPlayConfig;
    private AdInteractionListener listener;
    private FrameLayout feedView;
    private boolean shown;

    KsFeedAd() {
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig videoPlayConfig) {
        this.videoPlayConfig = videoPlayConfig;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The view stays empty, so onAdClicked, onDislikeClicked and the download dialog callbacks
     * never fire, unlike a rendered Kuaishou ad.
     */
    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = new FrameLayout(context);
            feedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        final AdInteractionListener l = listener;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdShow();
                            }
                        });
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return feedView;
    }
}
