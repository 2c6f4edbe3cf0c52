/*
 * Runs MainActivity's OCR tiles end to end. A tile is tapped, the album is chosen in the pick
 * popup, and the picker is answered with a generated picture. The crop is played by copying that
 * picture to the crop's output file and returning RESULT_OK. The test then waits for either the
 * next screen or a toast. Result screens are built from the returned intent to check the text they
 * show. Permissions are granted before each test so the tiles never stop at a permission request.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The photo-OCR tiles: pick a picture, crop it, the replacement server (tesseract) reads it, a result screen opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTilesTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
        // Camera and image-read permissions are granted up front so a tap goes straight to the
        // pick popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Taps the tile and picks the picture from the album; returns the crop that MainActivity starts. */
    private static Intent pickForCrop(MainActivity main, int tile, String picture) throws Exception {
        main.findViewById(tile).performClick();
        // The pick popup is private, so reflection reaches it to press its album entry.
        Field popupField = MainActivity.class.getDeclaredField("imagePickPopup");
        popupField.setAccessible(true);
        PopupWindow popup = (PopupWindow) popupField.get(main);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.gallery_layout).performClick();
        TestSupport.pickImages(main, picture);

        // The for-result list carries the crop intent that onActivityResult will be matched
        // against.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop also sits in the plain started list. Removing it here makes the next
        // getNextStartedActivity return the result screen.
        shadowOf(main).getNextStartedActivity(); // the crop, in the list of all started screens
        return crop;
    }

    /** Taps the tile, picks the picture from the album, crops it whole; returns the screen MainActivity opens. */
    private Intent recognise(int tile, String... lines) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        String picture = TestSupport.pictureOf(main, "tile", lines);
        Intent crop = pickForCrop(main, tile, picture);
        // The crop's output Uri names the file MainActivity will read after the crop.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copying the whole picture there stands for a crop that keeps the entire image.
        Files.copy(Paths.get(picture), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Ends on either outcome. When only a toast appears, the getNextStartedActivity below
        // returns null, which the no-text test relies on.
        TestSupport.waitUntil("the result", () -> shadowOf(main).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void generalTileShowsTheWordsInTheCheckScreen() throws Exception {
        Intent result = recognise(R.id.ocr_general_layout, "HELLO WORLD", "GOOD MORNING");
        ImageCheckResultActivity check = Robolectric.buildActivity(ImageCheckResultActivity.class, result).setup().get();
        EditText box = check.findViewById(R.id.text_input_edittext);
        TestSupport.waitUntil("the words", () -> box.length() > 0);
        // Each recognised word is followed by a single space, so the two lines read as one string
        // with a trailing space.
        assertEquals("HELLO WORLD GOOD MORNING ", box.getText().toString());
    }

    @Test
    public void chineseTileShowsTheTextInTheResultScreen() throws Exception {
        Intent result = recognise(R.id.chinese_rec_layout, "HELLO WORLD");
        TranslateResultActivity screen = Robolectric.buildActivity(TranslateResultActivity.class, result).setup().get();
        assertEquals("HELLO WORLD ", ((TextView) screen.findViewById(R.id.translate_result_TextView)).getText().toString());
    }

    @Test
    public void englishTileTranslatesTheRecognisedWords() throws Exception {
        Intent result = recognise(R.id.ocr_english_layout, "GOOD");
        assertEquals(BDApiTransResultActivity.class.getName(), result.getComponent().getClassName());
        BDApiTransResultActivity screen = Robolectric.buildActivity(BDApiTransResultActivity.class, result).setup().get();
        TextView shown = screen.findViewById(R.id.result_text);
        // The translation arrives asynchronously, so the test waits for the result label before
        // reading the text.
        TestSupport.waitUntil("the translation", () -> shown.getText().toString().contains("译文"));
        // the first commit's blank .replace("", " ") calls space out every letter before translating
        String translation = shown.getText().toString();
        // (?s) lets .* cross line breaks, so anything may come before [zh]. What follows must be
        // the letters separated by whitespace, with optional trailing whitespace.
        assertTrue(translation, translation.substring(translation.indexOf("译文")).matches("(?s).*\\[zh\\]\\s+G\\s+O\\s+O\\s+D\\s*"));
    }

    @Test
    public void aCancelledCropRecognisesNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        Intent crop = pickForCrop(main, R.id.ocr_general_layout, TestSupport.pictureOf(main, "tile", "HELLO"));
        // Dialogs are counted before the cancel, so any loading dialog shown afterwards would
        // raise the count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(main).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Nothing signals a cancelled crop, so the sleep and idle give background work a chance to
        // show a dialog or start a screen.
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no loading dialog
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPictureWithoutTextSaysSo() throws Exception {
        // With no lines the picture has no text. Only a toast follows, so recognise returns null.
        Intent result = recognise(R.id.chinese_rec_layout);
        assertEquals(null, result);
        assertEquals("没有识别到任何文字信息，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
