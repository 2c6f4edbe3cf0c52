/*
 * Tests the Chinese-to-pinyin screens against ReplacementServer. The input screen passes its text
 * to PinyinTransResultActivity in the HTML_FROM_TRANSLATE_CONTENT extra. That screen queries the
 * server named by the smarttranslate.server system property behind a loading dialog. It shows the
 * original text, the pinyin and the initials in one TextView, and can save that result as a
 * UserRecord for the logged-in user. resultOf builds the result screen directly, so most tests
 * skip the input screen.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Activity.PinyinTransResultActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.UserRecord;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** 汉字转拼音: the input screen and the result screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PinYinTransActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Builds the result screen for the given text and waits until the TextView has any content;
     * this happens on success and on the no-answer message alike.
     */
    private TextView resultOf(String text) throws Exception {
        Intent intent = new Intent(app, PinyinTransResultActivity.class).putExtra("HTML_FROM_TRANSLATE_CONTENT", text);
        PinyinTransResultActivity result = Robolectric.buildActivity(PinyinTransResultActivity.class, intent).setup().get();
        TextView view = result.findViewById(R.id.transResultText);
        TestSupport.waitUntil("the pinyin", () -> view.length() > 0);
        return view;
    }

    @Test
    public void chineseTextGivesItsPinyinAndInitials() throws Exception {
        PinYinTransActivity input = Robolectric.buildActivity(PinYinTransActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.input_edittext_pinyin)).setText("你好世界");
        input.findViewById(R.id.translate_button).performClick();

        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(PinyinTransResultActivity.class.getName(), next.getComponent().getClassName());
        PinyinTransResultActivity result = Robolectric.buildActivity(PinyinTransResultActivity.class, next).setup().get();
        TextView view = result.findViewById(R.id.transResultText);
        TestSupport.waitUntil("the pinyin", () -> view.length() > 0);

        // Three blocks separated by blank lines: the original text, tone-marked pinyin with spaces
        // between syllables, and the first letters joined together.
        assertEquals("原文字：\n你好世界\n\n拼音：\nnǐ hǎo shì jiè\n\n拼音简写：\nnhsj", view.getText().toString());
        // The loading dialog must be closed once the result is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyTextIsRefused() {
        PinYinTransActivity input = Robolectric.buildActivity(PinYinTransActivity.class).setup().get();
        input.findViewById(R.id.translate_button).performClick();

        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void theWholeTextIsSentEvenWithAnAmpersand() throws Exception {
        // Had the & split the request, the server would have seen only 天. The full result proves
        // the text was sent as one value, and the & is kept in both the pinyin and the initials.
        assertEquals("原文字：\n天&地\n\n拼音：\ntiān & dì\n\n拼音简写：\nt&d", resultOf("天&地").getText().toString());
    }

    @Test
    public void noAnswerClosesTheLoadingDialogAndSaysSo() throws Exception {
        String server = System.getProperty("smarttranslate.server");
        // Port 0 gets a free loopback port. Closing the socket right away leaves that address
        // refusing connections, so the request fails quickly instead of hanging.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("smarttranslate.server", "http://127.0.0.1:" + socket.getLocalPort());
            socket.close();
            assertEquals("服务器无结果返回", resultOf("你好").getText().toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the previous server address for later tests, even if an assertion failed.
            System.setProperty("smarttranslate.server", server);
        }
    }

    @Test
    public void aFailedSaveSaysSoAndTheResultStays() throws Exception {
        // Saving attributes the record to the user name held in the session.
        UserSession.setUserName(app, "xiaoming");
        // the stand-in store can't read a table whose file is a folder
        assertTrue(new File(app.getFilesDir(), "bmob/UserRecord.json").mkdirs());
        TextView view = resultOf("你好");
        PinyinTransResultActivity result = (PinyinTransResultActivity) view.getContext();

        result.findViewById(R.id.saveTransResultBtn).performClick();
        TestSupport.idle();

        // On failure, the toast starts with 保存失败： and the screen stays open, so the shown result
        // is kept.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存失败："));
        assertFalse(result.isFinishing());
    }

    @Test
    public void aLoggedInUserSavesTheResult() throws Exception {
        UserSession.setUserName(app, "xiaoming");
        TextView view = resultOf("你好");
        PinyinTransResultActivity result = (PinyinTransResultActivity) view.getContext();

        result.findViewById(R.id.saveTransResultBtn).performClick();
        TestSupport.idle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the result screen.
        assertTrue(result.isFinishing());
        List<UserRecord> rows = new ArrayList<>();
        // Reads back every UserRecord; the listener only fills rows once the looper is idled.
        new BmobQuery<UserRecord>().findObjects(new FindListener<UserRecord>() {
            @Override
            public void done(List<UserRecord> list, BmobException e) {
                rows.addAll(list);
            }
        });
        TestSupport.idle();
        // Exactly one row holds the user, the full displayed text and the 汉字 to Pinyin language
        // pair.
        assertEquals(1, rows.size());
        assertEquals("xiaoming", rows.get(0).getUserName());
        assertEquals(view.getText().toString(), rows.get(0).getResultContent());
        assertEquals("汉字", rows.get(0).getLanguage());
        assertEquals("Pinyin", rows.get(0).getToLanguage());
    }
}
