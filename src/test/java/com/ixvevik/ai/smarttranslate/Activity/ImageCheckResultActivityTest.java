/*
 * Opens ImageCheckResultActivity with an OCR type and the OCR answer as JSON. It checks that the
 * recognised words fill the editable box, that translating sends the edited text on to
 * BDApiTransResultActivity, and that saving stores a UserRecord for the logged-in user. UserRecord
 * rows are read back by user name with rowsOf. A save failure is forced by overwriting
 * bmob/UserRecord.json. Loading dialogs are found among all dialogs shown, not just the latest
 * one.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.UserRecord;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;
import com.ixvevik.ai.smarttranslate.service.OcrApi;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The editable OCR result that MainActivity opens for the general / card / form ... tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCheckResultActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The OCR type goes as an int extra and the answer as a string, which may be empty or not JSON
     * at all.
     */
    private ImageCheckResultActivity open(int ocrType, String ocrJson) {
        Intent intent = new Intent(app, ImageCheckResultActivity.class);
        intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", ocrType);
        intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_CONTENT", ocrJson);
        return Robolectric.buildActivity(ImageCheckResultActivity.class, intent).setup().get();
    }

    private static Dialog loadingDialog() {
        // Returns the first ProgressDialog ever shown, even if another dialog appeared later. It
        // returns null when none was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return dialog;
            }
        }
        return null;
    }

    private List<UserRecord> rowsOf(String user) {
        final List<UserRecord> rows = new ArrayList<>();
        BmobQuery<UserRecord> query = new BmobQuery<>();
        // Only the rows of this user are returned, so rows of other users do not affect the
        // counts.
        query.addWhereEqualTo("userName", user);
        query.findObjects(new FindListener<UserRecord>() {
            @Override
            public void done(List<UserRecord> list, BmobException e) {
                rows.addAll(list);
            }
        });
        // Lets the query's callback fill the list before it is returned.
        TestSupport.idle();
        return rows;
    }

    @Test
    public void recognisedWordsAreEditedThenTranslatedAndSaved() throws Exception {
        ReplacementServer.start();
        UserSession.setUserName(app, "lily");
        // as MainActivity does for the form tile (type 4): the OCR answer goes over as it is
        String ocr = OcrApi.recognize(app, TestSupport.pictureOf(app, "form", "HELLO WORLD"), 4).toString();
        ImageCheckResultActivity activity = open(4, ocr);
        EditText box = activity.findViewById(R.id.text_input_edittext);
        // The expected text ends with a space after the last word. The wait is needed because the
        // words are filled in asynchronously.
        TestSupport.waitUntil("the recognised words", () -> box.getText().toString().equals("HELLO WORLD "));
        // loadingDialog() is null if no ProgressDialog was ever shown, so this line also requires
        // that one was shown.
        assertFalse(loadingDialog().isShowing());

        box.setText("HELLO (DEAR) WORLD");
        activity.findViewById(R.id.translate_button).performClick();
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(BDApiTransResultActivity.class.getName(), translate.getComponent().getClassName());
        // Each bracket becomes one space: "HELLO (DEAR) WORLD" turns into "HELLO  DEAR  WORLD",
        // with two spaces on each side of DEAR.
        assertEquals("HELLO  DEAR  WORLD", translate.getStringExtra("HTML_FROM_TRANSLATE_CONTENT"));
        assertEquals("", translate.getStringExtra("HTML_FROM_LANGUAGE")); // an OCR kind is no language: auto
        assertEquals("zh", translate.getStringExtra("HTML_TO_LANGUAGE"));

        activity.findViewById(R.id.save_button).performClick();
        TestSupport.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<UserRecord> rows = rowsOf("lily");
        assertEquals(1, rows.size());
        // The saved text keeps the brackets, unlike the text sent for translation.
        assertEquals("HELLO (DEAR) WORLD", rows.get(0).getResultContent());
        assertEquals("zh", rows.get(0).getToLanguage());
    }

    @Test
    public void savingNeedsALoginAndSomeText() {
        // Type 0, an empty answer and no logged-in user.
        ImageCheckResultActivity activity = open(0, "");
        activity.findViewById(R.id.save_button).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Without a login, saving shows the login toast and opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserSession.setUserName(app, "lily");
        activity.findViewById(R.id.save_button).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // A null result means the empty input was refused before any loading dialog appeared.
        assertNull(loadingDialog());
        assertTrue(rowsOf("lily").isEmpty());
    }

    @Test
    public void aFailedSaveSaysSoClosesTheProgressAndStays() throws Exception {
        UserSession.setUserName(app, "lily");
        File table = new File(app.getFilesDir(), "bmob/UserRecord.json");
        table.getParentFile().mkdirs();
        // Broken before the activity opens, so the save of the typed text fails.
        Files.write(table.toPath(), "not a table".getBytes("UTF-8"));
        ImageCheckResultActivity activity = open(0, "");
        ((EditText) activity.findViewById(R.id.text_input_edittext)).setText("HELLO");
        activity.findViewById(R.id.save_button).performClick();
        TestSupport.idle();
        assertEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingDialog().isShowing());
        // The screen stays open, so the text can be saved again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnreadableAnswerStillClosesTheProgress() throws Exception {
        ImageCheckResultActivity activity = open(0, "<html>502 Bad Gateway</html>");
        // Polls until the loading dialog closes, since the unreadable answer is handled
        // asynchronously.
        TestSupport.waitUntil("the progress to close", () -> !loadingDialog().isShowing());
        // Nothing could be parsed from the answer, so the box stays empty.
        assertEquals("", ((EditText) activity.findViewById(R.id.text_input_edittext)).getText().toString());
    }
}
