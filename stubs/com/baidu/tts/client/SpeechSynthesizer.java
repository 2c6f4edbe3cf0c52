// Stand-in for the Baidu TTS SDK (not served; a renderer): speak/batchSpeak hand each text to
// Android's own TextToSpeech and report the listener's callbacks in order, on the main thread:
// onSynthesizeStart, onSynthesizeDataArrived (both forms; no audio bytes, the device engine plays
// the text itself), onSynthesizeFinish, then onSpeechStart, onSpeechProgressChanged and
// onSpeechFinish, or onError. Texts given before the engine's onInit wait for it. No Baidu keys
// are used or checked: nothing goes to Baidu's cloud.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "speaker";
    /** 0..15 */
    public static final String PARAM_VOLUME = "volume";
    /** 0..15, 5 = normal */
    public static final String PARAM_SPEED = "speed";
    /** 0..15, 5 = normal */
    public static final String PARAM_PITCH = "pitch";

    private static final int STARTING = 1;
    private static SpeechSynthesizer sInstance;

    private final Map<String, String> params = new HashMap<>();
    private final List<SpeechSynthesizeBag> waiting = new ArrayList<>();
    // what the engine is speaking, by the id given to TextToSpeech
    private final Map<String, SpeechSynthesizeBag> speaking = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private int engineStatus = STARTING;
    private float pan;
    private int lastId;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public void auth(TtsMode mode) {
    }

    /** PARAM_SPEAKER has no match among the device's voices and is kept only. */
    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setStereoVolume(float left, float right) {
        // Only the difference right - left is kept, as a pan clamped to -1..1: left 1 and right 0
        // give -1, fully left. The two levels themselves are not applied, unlike Baidu's
        // per-channel volume.
        pan = Math.max(-1f, Math.min(1f, right - left));
        return 0;
    }

    /** Starts a new device engine (replacing an earlier one); speech waits for its onInit. */
    public int initTts(TtsMode mode) {
        if (tts != null) {
            tts.shutdown();
        }
        waiting.clear();
        speaking.clear();
        engineStatus = STARTING;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                LoggerProxy.d("SpeechSynthesizer", "onInit " + status);
                engineStatus = status;
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                }
                List<SpeechSynthesizeBag> bags = new ArrayList<>(waiting);
                waiting.clear();
                for (SpeechSynthesizeBag bag : bags) {
                    handOff(bag);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String ttsId) {
                post(() -> {
                    SpeechSynthesizeBag bag = speaking.get(ttsId);
                    if (bag != null) {
                        listener.onSpeechStart(bag.getUtteranceId());
                    }
                });
            }

            @Override
            public void onRangeStart(final String ttsId, int start, final int end, int frame) {
                post(() -> {
                    SpeechSynthesizeBag bag = speaking.get(ttsId);
                    if (bag != null) {
                        listener.onSpeechProgressChanged(bag.getUtteranceId(), end);
                    }
                });
            }

            @Override
            public void onDone(final String ttsId) {
                post(() -> {
                    SpeechSynthesizeBag bag = speaking.remove(ttsId);
                    if (bag != null) {
                        listener.onSpeechProgressChanged(bag.getUtteranceId(), bag.getText().length());
                        listener.onSpeechFinish(bag.getUtteranceId());
                    }
                });
            }

            @Override
            public void onError(String ttsId) {
                onError(ttsId, TextToSpeech.ERROR);
            }

            @Override
            public void onError(final String ttsId, final int errorCode) {
                post(() -> {
                    SpeechSynthesizeBag bag = speaking.remove(ttsId);
                    if (bag != null) {
                        listener.onError(bag.getUtteranceId(), new SpeechError(errorCode, "TextToSpeech error"));
                    }
                });
            }
        });
        return 0;
    }

    public int speak(String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId("0");
        return batchSpeak(java.util.Collections.singletonList(bag));
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        for (SpeechSynthesizeBag bag : bags) {
            if (tts == null || engineStatus == STARTING) {
                waiting.add(bag);
            } else {
                handOff(bag);
            }
        }
        return 0;
    }

    /** Ends what is spoken and drops what waits; no more callbacks come for them. */
    public int stop() {
        waiting.clear();
        speaking.clear();
        return tts == null ? 0 : tts.stop();
    }

    public int release() {
        stop();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        return 0;
    }

    private void handOff(final SpeechSynthesizeBag bag) {
        final String id = bag.getUtteranceId();
        final String text = bag.getText();
        LoggerProxy.d("SpeechSynthesizer", "speak " + id + ": " + text);
        if (engineStatus != TextToSpeech.SUCCESS) {
            final int status = engineStatus;
            // Error codes in this stub are TextToSpeech statuses, such as ERROR (-1), not Baidu's
            // own error numbers.
            post(() -> listener.onError(id, new SpeechError(status, "TextToSpeech did not start")));
            return;
        }
        // reported before the text goes to the engine, so that they come before onSpeechStart
        post(() -> {
            listener.onSynthesizeStart(id);
            listener.onSynthesizeDataArrived(id, new byte[0], text.length());
            listener.onSynthesizeDataArrived(id, new byte[0], text.length(), 0);
            listener.onSynthesizeFinish(id);
        });
        String ttsId = String.valueOf(++lastId);
        speaking.put(ttsId, bag);
        // Baidu's 0..15 scales are mapped onto TextToSpeech factors. Speed or pitch 5 gives 1.0
        // and 10 gives 2.0. Volume 15 gives 1.0, and 15 is also the value used when no volume is
        // set.
        tts.setSpeechRate(number(PARAM_SPEED, 5) / 5f);
        tts.setPitch(number(PARAM_PITCH, 5) / 5f);
        Bundle options = new Bundle();
        options.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, number(PARAM_VOLUME, 15) / 15f));
        options.putFloat(TextToSpeech.Engine.KEY_PARAM_PAN, pan);
        final int result = tts.speak(text, TextToSpeech.QUEUE_ADD, options, ttsId);
        if (result != TextToSpeech.SUCCESS) {
            speaking.remove(ttsId);
            post(() -> listener.onError(id, new SpeechError(result, "TextToSpeech could not speak")));
        }
    }

    private float number(String key, float fallback) {
        return params.containsKey(key) ? Float.parseFloat(params.get(key)) : fallback;
    }

    /** Runs a callback on the main thread, if a listener is still set then. */
    private void post(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
