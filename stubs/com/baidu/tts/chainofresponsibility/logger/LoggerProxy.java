// Stand-in for the Baidu TTS SDK (not served): printable(true) makes the stand-in log its events.
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public class LoggerProxy {
    private static boolean sPrintable;

    public static void printable(boolean printable) {
        sPrintable = printable;
    }

    public static void d(String tag, String message) {
        if (sPrintable) {
            Log.d(tag, message);
        }
    }
}
