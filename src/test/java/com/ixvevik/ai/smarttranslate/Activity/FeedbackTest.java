/*
 * Drives two feedback screens and JuBaoActivity through send, which fills the text and contact
 * boxes, clicks the button and drains pending work. Saved feedback is checked by reading the
 * UserSuggest rows back with suggestions(), and a failed save is forced by overwriting
 * bmob/UserSuggest.json. Reports go over HTTP to ReplacementServer and are checked in its record
 * of requests to /gotoPzfyUserSuggest. For the no-answer case the smarttranslate.server system
 * property points at a port with no listener and is restored afterwards.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.UserSuggest;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** Feedback (both SuggestActivity screens) lands in the UserSuggest table; a report goes to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSavedAsAUserSuggestRow() {
        // Fully qualified because both screens are named SuggestActivity. The simple name at the
        // next screen means the one in this package.
        Activity screen = Robolectric.buildActivity(com.ixvevik.ai.smarttranslate.Activity.CommonActivity.SuggestActivity.class).setup().get();
        // A successful save shows its toast and finishes the screen.
        send(screen, R.id.et_suggest_content, "翻译很准", R.id.et_qq, "12345", R.id.btn_submit_sugg);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        Activity old = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // The contact may be empty. Only the text is required.
        send(old, R.id.suggest_EditText, "希望加快", R.id.qq_EditText, "", R.id.suggest_Button);
        assertTrue(old.isFinishing());

        // Rows come back in save order, so index 0 comes from the first screen.
        List<UserSuggest> rows = suggestions();
        assertEquals(2, rows.size());
        assertEquals("翻译很准", rows.get(0).getSuggest());
        assertEquals("12345", rows.get(0).getQQ());
        assertEquals("希望加快", rows.get(1).getSuggest());
    }

    @Test
    public void emptyFeedbackIsRefusedAndAFailedSaveKeepsTheScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(com.ixvevik.ai.smarttranslate.Activity.CommonActivity.SuggestActivity.class).setup().get();
        send(screen, R.id.et_suggest_content, "", R.id.et_qq, "12345", R.id.btn_submit_sugg);
        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());
        Activity old = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        send(old, R.id.suggest_EditText, "", R.id.qq_EditText, "12345", R.id.suggest_Button);
        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused submission stored a row.
        assertEquals(0, suggestions().size());

        File table = new File(screen.getFilesDir(), "bmob/UserSuggest.json");
        table.getParentFile().mkdirs();
        // Same effect as EduRows.breakTable, written directly for the UserSuggest table.
        Files.write(table.toPath(), "not a table".getBytes("UTF-8"));
        // The screen is reused: after the earlier refusal it is still open.
        send(screen, R.id.et_suggest_content, "翻译很准", R.id.et_qq, "", R.id.btn_submit_sugg);
        // Only the prefix is checked, because the rest of the toast is the error text of the
        // failed save.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败："));
        send(old, R.id.suggest_EditText, "希望加快", R.id.qq_EditText, "", R.id.suggest_Button);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败："));
        assertFalse(screen.isFinishing() || old.isFinishing());
    }

    @Test
    public void aReportGoesToTheAppsServerAndItsAnswerIsShown() throws Exception {
        // The returned base address is not needed here. It is used where the property has to be
        // restored.
        ReplacementServer.start();
        final JuBaoActivity screen = Robolectric.buildActivity(JuBaoActivity.class).setup().get();
        send(screen, R.id.suggest_edit, "", R.id.qq_edit, "", R.id.submit_button);
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());

        // The server's record may already hold requests, so the new one is found by counting
        // before and after.
        int before = ReplacementServer.received("/gotoPzfyUserSuggest").size();
        // The spaces and the ampersand check that the text reaches the server unchanged. The
        // contact need not be a number.
        send(screen, R.id.suggest_edit, "广告骚扰 & 诈骗", R.id.qq_edit, "a@b.c", R.id.submit_button);
        // The request runs off the main thread, so the test polls until the screen finishes, which
        // happens once the answer is handled.
        TestSupport.waitUntil("the report's answer", screen::isFinishing);
        assertEquals("提交，成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = ReplacementServer.received("/gotoPzfyUserSuggest");
        assertEquals(before + 1, sent.size());
        // The entry at index before is the request just sent. Its form fields are named Suggest
        // and QQ.
        assertEquals("广告骚扰 & 诈骗", sent.get(before).get("Suggest"));
        assertEquals("a@b.c", sent.get(before).get("QQ"));
    }

    @Test
    public void aReportThatGetsNoAnswerSaysSoAndStays() throws Exception {
        String server = ReplacementServer.start();
        int closedPort;
        // Port 0 makes the system choose a free port. Closing the socket leaves a port that most
        // likely has no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // From here on the app's server address points at that closed port.
        System.setProperty("smarttranslate.server", "http://127.0.0.1:" + closedPort);
        try {
            JuBaoActivity screen = Robolectric.buildActivity(JuBaoActivity.class).setup().get();
            send(screen, R.id.suggest_edit, "广告骚扰", R.id.qq_edit, "", R.id.submit_button);
            // Waits for any toast, because the failure arrives asynchronously.
            TestSupport.waitUntil("the report's answer", () -> ShadowToast.getLatestToast() != null);
            assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        } finally {
            // Restores the address returned by start(), so later tests reach ReplacementServer
            // again.
            System.setProperty("smarttranslate.server", server);
        }
    }

    private static void send(Activity screen, int textId, String text, int contactId, String contact, int button) {
        ((EditText) screen.findViewById(textId)).setText(text);
        ((EditText) screen.findViewById(contactId)).setText(contact);
        screen.findViewById(button).performClick();
        // Runs the work the click posted, such as a save callback, before the caller asserts.
        TestSupport.idle();
    }

    private static List<UserSuggest> suggestions() {
        final List<UserSuggest> found = new ArrayList<>();
        // No condition is set, so every UserSuggest row is returned.
        new BmobQuery<UserSuggest>().findObjects(new FindListener<UserSuggest>() {
            @Override
            public void done(List<UserSuggest> list, BmobException e) {
                found.addAll(list);
            }
        });
        // Lets the query's callback fill the list before it is returned.
        TestSupport.idle();
        return found;
    }
}
