/*
 * Checks the voice translation screen. A speak button starts a speech recogniser for a result, and
 * the first recognised phrase is sent to BDApiTransResultActivity together with a language pair. A
 * cancelled recognition starts nothing, and when no recogniser is installed a toast says so.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.ixvevik.ai.smarttranslate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** 实时语音翻译: what the recogniser heard goes to the translation result screen. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTranslateActivityTest {

    @Test
    public void theRecognisedTextGoesToTranslation() {
        VoiceTranslateActivity activity = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().get();
        activity.findViewById(R.id.speak_chinese_button).performClick();
        Intent recognize = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        // The Chinese button asks the recogniser for zh-CN.
        assertEquals("zh-CN", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Two candidates are returned, and only the first one is forwarded for translation.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("今天天气很好", "今天天气好")));
        shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, heard);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BDApiTransResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("今天天气很好", result.getStringExtra("HTML_FROM_TRANSLATE_CONTENT"));
        // The Chinese button fixes the direction as zh to en.
        assertEquals("zh", result.getStringExtra("HTML_FROM_LANGUAGE"));
        assertEquals("en", result.getStringExtra("HTML_TO_LANGUAGE"));
    }

    @Test
    public void aCancelledRecognitionTranslatesNothing() {
        VoiceTranslateActivity activity = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().get();
        activity.findViewById(R.id.speak_english_button).performClick();
        // getNextStartedActivity returns the recogniser intent the English button started.
        // Cancelling that intent must leave no further activity started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutARecogniserItSaysSo() {
        // checkActivities makes starting an intent with no matching activity throw, so the
        // screen's no-recogniser branch runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VoiceTranslateActivity activity = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().get();
        activity.findViewById(R.id.speak_chinese_button).performClick();
        assertEquals("没有找到语音识别程序", ShadowToast.getTextOfLatestToast());
    }
}
