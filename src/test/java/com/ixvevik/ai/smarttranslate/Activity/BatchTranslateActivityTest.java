/*
 * Robolectric tests of batch photo translation. Each test draws text into pictures, passes their
 * paths in a bundle, waits until the recognised words fill the edit box and the progress dialog
 * closes, and then checks the intent the translate button starts. Native graphics mode makes the
 * bitmaps hold real pixels for recognition.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Batch photo translation: MainActivity hands over the picked pictures' paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchTranslateActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private BatchTranslateActivity open(String... paths) {
        Bundle bundle = new Bundle();
        // The paths travel as a Serializable ArrayList under this key, which is the form the
        // screen reads them in.
        bundle.putSerializable("IMAGE_BATCH_PATH", new ArrayList<>(Arrays.asList(paths)));
        Intent intent = new Intent(app, BatchTranslateActivity.class);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(BatchTranslateActivity.class, intent).setup().get();
    }

    @Test
    public void twoPicturesAreRecognisedAndTheirTextIsTranslated() throws Exception {
        ReplacementServer.start();
        BatchTranslateActivity activity = open(TestSupport.pictureOf(app, "page1", "GOOD MORNING"),
                TestSupport.pictureOf(app, "page2", "THANK YOU"));
        EditText box = activity.findViewById(R.id.batch_edit_text_view);
        // Each picture's words are followed by a space and three line breaks, in the order the
        // paths were given.
        String joined = "GOOD MORNING \n\n\nTHANK YOU \n\n\n";
        TestSupport.waitUntil("both pictures' words", () -> box.getText().toString().equals(joined));
        // The progress dialog closes only after every picture has been handled, so this wait
        // follows the text check.
        TestSupport.waitUntil("the progress to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.batch_translate_but).performClick();
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(BDApiTransResultActivity.class.getName(), translate.getComponent().getClassName());
        // The content handed on is a fixed English prefix followed by the box's text unchanged.
        assertEquals("Thank you for using our app Here is the translate result: " + joined,
                translate.getStringExtra("HTML_FROM_TRANSLATE_CONTENT"));
        // Both languages are passed as empty strings, not left out.
        assertEquals("", translate.getStringExtra("HTML_FROM_LANGUAGE"));
        assertEquals("", translate.getStringExtra("HTML_TO_LANGUAGE"));
    }

    @Test
    public void aRefusedRecognitionStillClosesTheProgress() throws Exception {
        ReplacementServer.start();
        // A token the server never issued makes recognition fail; the box stays empty and the
        // progress dialog must still close.
        UserSession.setToken(app, "not-issued");
        BatchTranslateActivity activity = open(TestSupport.pictureOf(app, "page", "GOOD MORNING"));
        TestSupport.waitUntil("the progress to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((EditText) activity.findViewById(R.id.batch_edit_text_view)).getText().toString());
    }
}
