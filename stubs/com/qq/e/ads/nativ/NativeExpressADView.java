// Stand-in for the GDT (Tencent) ad SDK (not served): an express ad that is an empty FrameLayout.
// render() reports onRenderSuccess, then onADExposure, posted to the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        // onRenderFail is never called, while the GDT SDK calls it when rendering the ad fails.
        handler.post(() -> listener.onRenderSuccess(this));
        handler.post(() -> listener.onADExposure(this));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
