/*
 * Drives EnWordsResultActivity, which looks up the word given in HTML_FROM_TRANSLATE_CONTENT. A
 * good lookup shows the word and its meaning and closes the loading dialog. When the lookup server
 * cannot be reached, or answers with something that is not JSON, the activity passes the word to
 * BDApiTransResultActivity as English-to-Chinese and finishes. Tests point lookups elsewhere by
 * changing the smarttranslate.server system property, and restore it in finally. Saving needs a
 * login, and a store failure is reported in a toast while the screen stays open.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class EnWordsResultActivityTest {

    /**
     * Application context used to build intents, set the session and find the files folder.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Starts the server the lookups go to by default.
        ReplacementServer.start();
    }

    /**
     * Builds and sets up the activity without waiting, so callers can watch either the shown
     * meaning or the hand-off.
     */
    private EnWordsResultActivity lookUp(String word) {
        Intent intent = new Intent(app, EnWordsResultActivity.class).putExtra("HTML_FROM_TRANSLATE_CONTENT", word);
        return Robolectric.buildActivity(EnWordsResultActivity.class, intent).setup().get();
    }

    private EnWordsResultActivity lookedUp(String word) throws Exception {
        EnWordsResultActivity activity = lookUp(word);
        TextView result = activity.findViewById(R.id.enWordsResultText);
        // The meaning is filled in asynchronously; a non-empty result view marks the lookup as
        // done.
        TestSupport.waitUntil("the meaning", () -> result.length() > 0);
        return activity;
    }

    @Test
    public void aWordShowsItsMeaningFromTheLookUp() throws Exception {
        EnWordsResultActivity activity = lookedUp("hello");

        // Shows the search word, then the translation tagged with its target language.
        assertEquals("搜索词：\nhello\n\n译文：\n[zh] hello",
                ((TextView) activity.findViewById(R.id.enWordsResultText)).getText().toString());
        // The loading dialog shown during the lookup is dismissed once the meaning arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyAnswerSendsTheWordOnToTranslation() throws Exception {
        String server = System.getProperty("smarttranslate.server");
        int closedPort;
        // Binding port 0 on loopback picks a free port. Closing the socket leaves nothing
        // listening there, so the lookup's connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("smarttranslate.server", "http://127.0.0.1:" + closedPort);
        try {
            EnWordsResultActivity activity = lookUp("hello");
            // Finishing is the sign that the hand-off has happened.
            TestSupport.waitUntil("the hand-over", activity::isFinishing);

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.ixvevik.ai.smarttranslate.Activity.BDApiTransResultActivity", next.getComponent().getClassName());
            // The word goes on as English to Chinese, unchanged.
            assertEquals("en", next.getStringExtra("HTML_FROM_LANGUAGE"));
            assertEquals("zh", next.getStringExtra("HTML_TO_LANGUAGE"));
            assertEquals("hello", next.getStringExtra("HTML_FROM_TRANSLATE_CONTENT"));
        } finally {
            System.setProperty("smarttranslate.server", server);
        }
    }

    @Test
    public void anAnswerThatIsNotJsonAlsoSendsTheWordOnToTranslation() throws Exception {
        // Serves an HTML page with status 200 on any free loopback port, so the request succeeds
        // but the body cannot be parsed as JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        String server = System.getProperty("smarttranslate.server");
        System.setProperty("smarttranslate.server", "http://127.0.0.1:" + page.getAddress().getPort());
        try {
            EnWordsResultActivity activity = lookUp("hello");
            TestSupport.waitUntil("the hand-over", activity::isFinishing);
            assertEquals("hello", shadowOf(activity).getNextStartedActivity().getStringExtra("HTML_FROM_TRANSLATE_CONTENT"));
        } finally {
            System.setProperty("smarttranslate.server", server);
            // Stops the page server with no delay once the property is restored.
            page.stop(0);
        }
    }

    @Test
    public void savingNeedsALogin() throws Exception {
        EnWordsResultActivity activity = lookedUp("hello");

        // No user name is set, so the save stops at the login check.
        activity.findViewById(R.id.saveEnWordsResultButton).performClick();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Sending the user to login does not close the result screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedSaveIsReportedAndTheScreenStays() throws Exception {
        // Logging in lets the save get past the login check and reach the store.
        UserSession.setUserName(app, "xiaoming");
        // the stand-in store can't read a table whose file is a folder
        assertTrue(new File(app.getFilesDir(), "bmob/UserRecord.json").mkdirs());
        EnWordsResultActivity activity = lookedUp("hello");

        activity.findViewById(R.id.saveEnWordsResultButton).performClick();
        // Idling delivers the save's failure callback, which posts the toast.
        TestSupport.idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存失败："));
        assertFalse(activity.isFinishing());
        // The failure path also dismisses the dialog shown while saving.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
