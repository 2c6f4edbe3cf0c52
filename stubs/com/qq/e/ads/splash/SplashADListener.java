// Stand-in for the GDT (Tencent) ad SDK (not served): splash ad callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADExposure();

    void onADDismissed();

    void onNoAD(AdError adError);
}
