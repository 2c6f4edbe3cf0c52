// Stand-in for the Baidu TTS SDK (not served): the synthesizer's callbacks, all on the main
// thread. Both onSynthesizeDataArrived forms are called (the tree implements 3 and 4 arguments).
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    default void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress) {
    }

    default void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress, int engineType) {
    }

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
