// Stand-in for the GroMore ad SDK (not served): runs a task on the main thread.
package com.bytedance.msdk.adapter.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
