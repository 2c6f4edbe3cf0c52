// Stand-in for the Pangle (ByteDance) ad SDK (not served): a blank express ad whose view is an
// empty FrameLayout. render() reports onRenderSuccess with that view, then onAdShow, posted to
// the main thread. It is no download ad and offers no dislike reasons.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    // A blank ad opens nothing when used: it is not a download ad.
    private static final int INTERACTION_TYPE_NONE = 0;

    private final View view;
    private final AdSlot adSlot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.view = new FrameLayout(context);
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, adSlot.expressWidth, adSlot.expressHeight);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow(view, INTERACTION_TYPE_NONE);
            }
        });
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_NONE;
    }

    // Download callbacks are for download ads only; a blank ad never calls them.
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * This stub always returns a new empty list, while the Pangle SDK returns the dislike reasons
     * the loaded ad offers.
     */
    public List<FilterWord> getFilterWords() {
        return new ArrayList<FilterWord>();
    }

    // Nobody dislikes a blank ad, so neither the dialog nor the callback is ever used.
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
