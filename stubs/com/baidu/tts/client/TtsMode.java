// Stand-in for the Baidu TTS SDK (not served): engine modes; the stand-in speaks alike in both.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX
}
