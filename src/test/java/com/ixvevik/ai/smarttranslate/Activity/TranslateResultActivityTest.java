/*
 * Tests the recognition result screen, opened with translate type 3 and a result string. The text
 * must be shown, read aloud, exported to a PDF and saved as a WXUserRecord for the logged-in user.
 * rowsOf queries the stored records by nick through BmobQuery to confirm what was saved. Further
 * cases cover saving without a login, a save made to fail by invalid data in the record table
 * file, and an empty result. An empty result is shown as a retry prompt and blocks export, save
 * and speech.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.WXUserRecord;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Chinese-recognition result screen (MainActivity opens it as ChineseRecResultActivity). */
@RunWith(RobolectricTestRunner.class)
public class TranslateResultActivityTest {

    /**
     * The trailing space is part of the text, so the display, the speech, the PDF and the saved
     * content must all keep it.
     */
    private static final String TEXT = "今天天气很好 ";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the screen from the two extras it reads; every test passes 3 as the translate type.
     */
    private TranslateResultActivity open(String result) {
        Intent intent = new Intent(app, TranslateResultActivity.class);
        intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", 3);
        intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_RESULT", result);
        return Robolectric.buildActivity(TranslateResultActivity.class, intent).setup().get();
    }

    /**
     * Collects the records whose wxUserNick equals the given name. The callback adds the list
     * without checking e. The looper is idled so the callback has run before rows is returned.
     */
    private List<WXUserRecord> rowsOf(String user) {
        final List<WXUserRecord> rows = new ArrayList<>();
        BmobQuery<WXUserRecord> query = new BmobQuery<>();
        query.addWhereEqualTo("wxUserNick", user);
        query.findObjects(new FindListener<WXUserRecord>() {
            @Override
            public void done(List<WXUserRecord> list, BmobException e) {
                rows.addAll(list);
            }
        });
        TestSupport.idle();
        return rows;
    }

    @Test
    public void recognisedTextIsShownReadAloudExportedAsPdfAndSaved() throws Exception {
        UserSession.setUserName(app, "lily");
        TranslateResultActivity activity = open(TEXT);
        assertEquals(TEXT, ((TextView) activity.findViewById(R.id.translate_result_TextView)).getText().toString());

        // The screen creates its engine asynchronously, so the test waits for an instance before
        // clicking speak.
        TestSupport.waitUntil("the speech engine", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        activity.findViewById(R.id.goto_speak_Button).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Success is reported only after the click, which checks that the text is still spoken
        // once the engine becomes ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestSupport.idle();
        assertEquals(TEXT, shadowOf(tts).getLastSpokenText());

        activity.findViewById(R.id.save_pdf_Button).performClick();
        // Export shows a ProgressDialog first. The wait ends when the latest dialog is something
        // else, namely the alert holding the file path.
        TestSupport.waitUntil("the PDF dialog", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        String pdf = new String(Files.readAllBytes(new File(message.substring(message.indexOf('/'))).toPath()), "ISO-8859-1");
        // Builds the expected hex by writing each char of TEXT as four upper-case hex digits; for
        // example, the trailing space gives 0020.
        StringBuilder ucs2 = new StringBuilder();
        for (char c : TEXT.toCharArray()) {
            ucs2.append(String.format("%04X", (int) c));
        }
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("<" + ucs2 + ">"));

        // A save with a login must show the success toast, finish the screen and store exactly one
        // record for lily, with TEXT as its result content.
        activity.findViewById(R.id.goto_save_Button).performClick();
        TestSupport.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<WXUserRecord> rows = rowsOf("lily");
        assertEquals(1, rows.size());
        assertEquals(TEXT, rows.get(0).getResultContent());
    }

    @Test
    public void savingNeedsALogin() {
        // This test sets no user name, so the save runs with no login.
        TranslateResultActivity activity = open(TEXT);
        activity.findViewById(R.id.goto_save_Button).performClick();
        TestSupport.idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty nick finds no rows, which shows that nothing was stored for the missing user.
        assertTrue(rowsOf("").isEmpty());
    }

    @Test
    public void aFailedSaveSaysSoClosesTheProgressAndStays() throws Exception {
        UserSession.setUserName(app, "lily");
        // Writes unparseable contents into bmob/WXUserRecord.json under the files dir before the
        // screen opens, so that the save is made to fail.
        File table = new File(app.getFilesDir(), "bmob/WXUserRecord.json");
        table.getParentFile().mkdirs();
        Files.write(table.toPath(), "not a table".getBytes("UTF-8"));
        TranslateResultActivity activity = open(TEXT);
        activity.findViewById(R.id.goto_save_Button).performClick();
        TestSupport.idle();
        assertEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown for the save must be dismissed on failure, and the screen
        // stays open so the user can retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyResultAsksToRetryAndIsNeitherExportedNorSavedNorSpoken() throws Exception {
        UserSession.setUserName(app, "lily");
        // An empty result replaces the display with the retry prompt.
        TranslateResultActivity activity = open("");
        assertEquals("请重试！", ((TextView) activity.findViewById(R.id.translate_result_TextView)).getText().toString());
        activity.findViewById(R.id.save_pdf_Button).performClick();
        assertEquals("转换内容不能为空", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.goto_save_Button).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Neither empty-content path may show a dialog, so no progress or path dialog was ever
        // created.
        assertNull(ShadowDialog.getLatestDialog());

        TestSupport.waitUntil("the speech engine", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        activity.findViewById(R.id.goto_speak_Button).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestSupport.idle();
        // With nothing to read, the engine speaks a fixed apology instead of staying silent.
        assertEquals("很抱歉 播放内容不能为空", shadowOf(tts).getLastSpokenText());
    }
}
