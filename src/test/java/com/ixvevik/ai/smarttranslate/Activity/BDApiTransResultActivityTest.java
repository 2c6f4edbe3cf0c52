/*
 * Robolectric tests that open the text translation result screen with intent extras and wait for
 * its background translation to appear. They then check the shown text, the free-use count kept in
 * AppCredentials, the retry dialog after a refused request, and the record a save sends.
 * ReplacementServer is started before every test, and the screen's translate and save requests are
 * answered by it. The `open` helper builds and resumes the screen. The `translated` helper blocks
 * until the result view has text, so any assertion on the result must come after it.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

/** The text translation result screen: translate, count a free use, save to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class BDApiTransResultActivityTest {

    /**
     * The application context gives these tests the same shared preferences and session that the
     * screen reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * With a null text no extras are added at all, so the screen starts with no languages and no
     * content; the empty-save case relies on this.
     */
    static BDApiTransResultActivity open(String from, String to, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BDApiTransResultActivity.class);
        if (text != null) {
            intent.putExtra("HTML_FROM_LANGUAGE", from).putExtra("HTML_TO_LANGUAGE", to).putExtra("HTML_FROM_TRANSLATE_CONTENT", text);
        }
        return Robolectric.buildActivity(BDApiTransResultActivity.class, intent).setup().get();
    }

    /**
     * The translation arrives asynchronously, so this polls until the result view is non-empty. It
     * returns the whole shown text, including the language header and the original-text section.
     */
    static String translated(BDApiTransResultActivity screen) throws Exception {
        TextView result = screen.findViewById(R.id.result_text);
        TestSupport.waitUntil("the translation", () -> result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void translatesAndANonMemberUsesOneFreeTranslation() throws Exception {
        int before = AppCredentials.getRemainingTimes(context);
        String shown = translated(open("zh", "en", "你好\n世界"));
        // The line break in the input is shown as a space in both sections, and the server's
        // answer carries the target code in brackets.
        assertEquals("zh To en\n\n原文：\n你好 世界。     \n\n译文：\n[en] 你好 世界 ", shown);
        // A non-member pays exactly one free translation per successful result.
        assertEquals(before - 1, AppCredentials.getRemainingTimes(context));
    }

    @Test
    public void aMemberKeepsTheFreeCount() throws Exception {
        // Marking the session as a member is what exempts this translation from the count.
        UserSession.setMember(context, true);
        int before = AppCredentials.getRemainingTimes(context);
        translated(open("en", "zh", "hello"));
        assertEquals(before, AppCredentials.getRemainingTimes(context));
    }

    @Test
    public void aRefusedTranslationOffersARetryAndIsNotCounted() throws Exception {
        int before = AppCredentials.getRemainingTimes(context);
        // Credentials the server does not accept make it refuse the translation, which is how the
        // busy-server dialog is reached.
        context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).edit()
                .putString("PREFERENCES_GLOBAL_TRANSLATE_APP_ID", "unknown")
                .putString("PREFERENCES_GLOBAL_TRANSLATE_APP_SECRET", "wrong").commit();
        BDApiTransResultActivity screen = open("zh", "en", "你好");
        // The loading dialog is a ProgressDialog and shows first, so the wait skips it and stops
        // at the next dialog.
        TestSupport.waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("服务器繁忙，请重试！", shadowOf(dialog).getMessage().toString());
        // A refused request consumes no free use.
        assertEquals(before, AppCredentials.getRemainingTimes(context));

        // with the account fixed, "是" translates again; "否" would close the screen
        context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).edit().clear().commit();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(translated(screen).endsWith("[en] 你好 "));
        // Retrying keeps the screen open; only the negative button closes it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closingTheScreenWhileTheRequestRunsShowsNoMoreDialogs() throws Exception {
        // The configured server address is saved and restored in the finally block, so later tests
        // reach ReplacementServer again.
        String server = System.getProperty("smarttranslate.server");
        // a server that takes the request and does not answer; closing it ends the request
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("smarttranslate.server", "http://127.0.0.1:" + silent.getLocalPort());
            // The screen is finished while its request is still waiting for an answer. Leaving the
            // try block closes the socket, which makes the request fail.
            open("zh", "en", "你好").finish();
        } finally {
            System.setProperty("smarttranslate.server", server);
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is dismissed once the failed request ends, even though the screen is
        // already gone.
        TestSupport.waitUntil("the request to end", () -> !loading.isShowing());
        // If the failure had raised a retry dialog, it would be the latest dialog instead of the
        // loading one.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSavedTranslationReachesTheAppsServer() throws Exception {
        // A stored user name is what the save treats as being logged in.
        UserSession.setUserName(context, "alice");
        BDApiTransResultActivity screen = open("zh", "en", "早上好");
        String shown = translated(screen);
        screen.findViewById(R.id.save_item_btn).performClick();
        // A successful save finishes the screen, so waiting on that also waits for the server's
        // reply.
        TestSupport.waitUntil("the save", screen::isFinishing);
        assertEquals("保存，成功", ShadowToast.getTextOfLatestToast());
        // The last record posted to this path is the one this save sent.
        List<Map<String, String>> records = ReplacementServer.received("/insertPzfyFyRecord");
        Map<String, String> record = records.get(records.size() - 1);
        assertEquals("alice", record.get("userName"));
        // The saved result is the full shown text, header and original included, not just the
        // translation.
        assertEquals(shown, record.get("resultContent"));
        assertEquals("zh", record.get("language"));
        assertEquals("en", record.get("toLanguage"));
    }

    @Test
    public void savingNeedsALoginAndSomeText() throws Exception {
        BDApiTransResultActivity screen = open("zh", "en", "你好");
        translated(screen);
        // Without a user name the save goes no further: it shows a toast and starts the login
        // screen.
        screen.findViewById(R.id.save_item_btn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        UserSession.setUserName(context, "alice");
        // This screen was opened without extras, so it has nothing to save; the save is refused
        // and the screen stays open.
        BDApiTransResultActivity empty = open(null, null, null);
        empty.findViewById(R.id.save_item_btn).performClick();
        assertEquals("保存内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }
}
