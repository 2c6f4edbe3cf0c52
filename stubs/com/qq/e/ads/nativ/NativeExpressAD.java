// Stand-in for the GDT (Tencent) ad SDK (not served): loadAD(count) always gets count blank
// express ads (empty views) in onADLoaded, posted to the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    // The overlay callbacks are defaults, as older SDK releases have them and newer ones do not.
    public interface NativeExpressADListener {

        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        default void onADOpenOverlay(NativeExpressADView view) {
        }

        default void onADCloseOverlay(NativeExpressADView view) {
        }
    }

    private final Context context;
    private final NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // Older SDK form: the app id comes with the placement id.
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this(context, size, posId, listener);
    }

    // A blank ad has no video, so the video settings change nothing.
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(final int count) {
        // No request goes out and onNoAD never fires, whereas the GDT SDK fetches the ads over the
        // network and reports failures through onNoAD.
        handler.post(() -> {
            List<NativeExpressADView> list = new ArrayList<NativeExpressADView>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                list.add(new NativeExpressADView(context, listener));
            }
            listener.onADLoaded(list);
        });
    }
}
