/*
 * Covers the speech synthesis screen in two parts. Typed text is spoken by the engine that
 * startEngine brings up; a second click stops playback, a third plays again, and an empty input
 * speaks a prompt instead. The picture path runs through the permission check, a popup, the album
 * pick and a crop request, and the cropped picture's recognised words fill the input. A cancelled
 * crop does nothing, denied permissions lead to the app settings, and on SDK 28 the pick goes
 * through the image picker before the crop. NATIVE graphics mode gives the drawn pictures real
 * pixels.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** 语音合成: typed text is read aloud (the button then stops it), or comes from a picture by OCR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceSynthesisActivityTest {

    /**
     * These are the two permissions the picture path asks for, in this order, and
     * deniedPermissionsLeadToTheAppSettings answers them in the same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};

    /** The engine the screen starts on its init thread comes up; returns the device engine. */
    static TextToSpeech startEngine() throws Exception {
        // The wait also requires the utterance progress listener, so init is reported only after
        // the screen has attached it.
        TestSupport.waitUntil("the speech engine", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener() != null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void playSpeaksTheTypedTextAndThenTheButtonStopsIt() throws Exception {
        VoiceSynthesisActivity activity = Robolectric.buildActivity(VoiceSynthesisActivity.class).setup().get();
        TextToSpeech tts = startEngine();
        TextView progress = activity.findViewById(R.id.speech_progress_tv);
        ((EditText) activity.findViewById(R.id.input_text_edittext)).setText("今天天气很好");

        // The loop runs at most 50 main-looper tasks one at a time and stops as soon as the label
        // shows the start message. Later tasks stay unrun, so playback is still in progress when
        // the stop click comes.
        activity.findViewById(R.id.synthesis_button).performClick();
        for (int i = 0; i < 50 && !"开始语音播放!".equals(progress.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("今天天气很好", shadowOf(tts).getLastSpokenText());

        // While playback is running, the same button stops the engine.
        activity.findViewById(R.id.synthesis_button).performClick(); // playing: stop
        assertTrue(shadowOf(tts).isStopped());
        TestSupport.idle();
        // The label still shows the start message after idling, so a stopped utterance must not
        // report completion.
        assertEquals("开始语音播放!", progress.getText().toString()); // no finish after a stop
        activity.findViewById(R.id.synthesis_button).performClick(); // stopped: play again
        // The third click speaks again, which makes two utterances in total.
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
    }

    @Test
    public void emptyTextSpeaksThePrompt() throws Exception {
        VoiceSynthesisActivity activity = Robolectric.buildActivity(VoiceSynthesisActivity.class).setup().get();
        TextToSpeech tts = startEngine();
        activity.findViewById(R.id.synthesis_button).performClick();
        TestSupport.idle();
        // Empty input makes the screen speak the prompt. After idling, that utterance completes
        // and the label shows the finish message.
        assertEquals("你好，请输入您要说的话", shadowOf(tts).getLastSpokenText());
        assertEquals("语音播放完成!", ((TextView) activity.findViewById(R.id.speech_progress_tv)).getText().toString());
    }

    /** Granted: the popup's album entry, the picked picture, then the crop the system is asked for. */
    private static Intent cropOfAlbumPick(Activity activity, String picture) {
        // Granting both permissions first lets the tap go straight to the popup. Choosing the
        // album closes the popup and starts ACTION_PICK, and the file Uri it returns must lead to
        // a crop request on that same Uri.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.findViewById(R.id.pic_text_textView).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.select_from_album_layout).performClick();
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(new File(picture)), crop.getData());
        return crop;
    }

    @Test
    public void wordsOfACroppedPictureFillTheBox() throws Exception {
        ReplacementServer.start();
        VoiceSynthesisActivity activity = Robolectric.buildActivity(VoiceSynthesisActivity.class).setup().get();
        // Draws two lines into a PNG in the cache dir. The recognised words are expected back as
        // both lines joined by a space, with a trailing space.
        String picture = TestSupport.pictureOf(activity, "voice", "HELLO WORLD", "GOOD MORNING");
        Intent crop = cropOfAlbumPick(activity, picture);

        // the crop app writes the cut-out where the screen asked it to
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result carries no data, so the screen must read the picture from the output Uri
        // it put in the crop intent.
        Files.copy(Paths.get(picture), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        EditText input = activity.findViewById(R.id.input_text_edittext);
        // Recognition finishes through tasks posted to the main looper, so the looper is pumped
        // until the input has text.
        TestSupport.waitUntil("the recognised words", () -> input.length() > 0);
        assertEquals("HELLO WORLD GOOD MORNING ", input.getText().toString());
        // The dialog shown during recognition must be closed once the words arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCancelledCropRecognisesNothing() throws Exception {
        VoiceSynthesisActivity activity = Robolectric.buildActivity(VoiceSynthesisActivity.class).setup().get();
        Intent crop = cropOfAlbumPick(activity, TestSupport.pictureOf(activity, "voice", "HELLO"));
        // A cancelled crop comes back with no data. The sleep gives any background work time to
        // post back before idling, and no dialog may have been shown.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        Thread.sleep(300);
        TestSupport.idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(0, ((EditText) activity.findViewById(R.id.input_text_edittext)).length());
    }

    @Test
    public void deniedPermissionsLeadToTheAppSettings() {
        VoiceSynthesisActivity activity = Robolectric.buildActivity(VoiceSynthesisActivity.class).setup().get();
        // No permission is granted here, so the tap adds a fragment tagged PermissionUtils, which
        // asks for them.
        activity.findViewById(R.id.pic_text_textView).performClick();
        TestSupport.idle();
        Fragment asking = activity.getFragmentManager().findFragmentByTag("PermissionUtils");
        // Request 1 is answered with the camera denied and images granted. That single denial is
        // enough to raise the tips dialog.
        asking.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED});
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        // Its positive button closes the dialog and opens this app's details page in the system
        // settings.
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(tips.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void beforeAndroidTenThePickersPictureGoesToTheCrop() throws Exception {
        VoiceSynthesisActivity activity;
        // SDK_INT is lowered only while the activity is built and is restored in finally, so the
        // rest of the test and other tests see the real value.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28); // read once, at construction
        try {
            activity = Robolectric.buildActivity(VoiceSynthesisActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        String picture = TestSupport.pictureOf(activity, "voice", "HELLO");
        activity.findViewById(R.id.pic_text_textView).performClick();
        // On this level the tap starts the image picker. pickImages chooses the file in it and
        // returns the picker's result to the screen.
        TestSupport.pickImages(activity, picture);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Only bytes are compared, so the crop's data may point at a copy of the picked file
        // rather than the file itself.
        assertArrayEquals(Files.readAllBytes(Paths.get(picture)), Files.readAllBytes(Paths.get(crop.getData().getPath())));
    }
}
