/*
 * Drives SynthesisActivity under Robolectric. Text typed into the input box and a click on the
 * synthesis button must reach the speech engine as its last spoken utterance.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The typed text is read aloud. */
@RunWith(RobolectricTestRunner.class)
public class SynthesisActivityTest {

    @Test
    public void typedTextIsSpoken() throws Exception {
        SynthesisActivity activity = Robolectric.buildActivity(SynthesisActivity.class).setup().get();
        // The helper is shared with VoiceSynthesisActivityTest. It waits for the engine the screen
        // creates and reports a successful init, so the click below runs against an initialised
        // engine.
        TextToSpeech tts = VoiceSynthesisActivityTest.startEngine();
        ((EditText) activity.findViewById(R.id.input_text_edittext)).setText("早上好");
        activity.findViewById(R.id.synthesis_button).performClick();
        // Drains the main looper so that any tasks the click posted have run before the spoken
        // text is read.
        TestSupport.idle();
        assertEquals("早上好", shadowOf(tts).getLastSpokenText());
    }
}
