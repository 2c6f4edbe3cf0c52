/*
 * Checks that TextSpeakActivity splits its input into pieces of at most 60 characters, hands them
 * to the speech engine in order, and then reports completion in its status view.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

/** 朗读文字: a long text is read aloud in pieces of at most 60 characters, in order. */
@RunWith(RobolectricTestRunner.class)
public class TextSpeakActivityTest {

    @Test
    public void aLongTextIsSpokenInPiecesOfSixtyInOrder() {
        TextSpeakActivity activity = Robolectric.buildActivity(TextSpeakActivity.class).setup().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine is never initialized on its own, so the test fires onInit with SUCCESS
        // to let the activity speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // A 130-character text split at 60 gives pieces of 60, 60 and 10. A different character in
        // each piece makes the order visible.
        String a = "一".repeat(60), b = "二".repeat(60), c = "三".repeat(10);
        ((EditText) activity.findViewById(R.id.et_input_text)).setText(a + b + c);

        activity.findViewById(R.id.btn_speak).performClick();
        TestSupport.idle();
        assertEquals(Arrays.asList(a, b, c), shadowOf(tts).getSpokenTextList());
        // After the pieces have been spoken, the status view reads 语音播放完成!.
        assertEquals("语音播放完成!", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
    }
}
