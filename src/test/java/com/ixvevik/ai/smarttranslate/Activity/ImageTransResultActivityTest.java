/*
 * Draws a picture of some words, opens ImageTransResultActivity on its path and waits for the
 * result text and image. It checks that a successful translation uses up one remaining use, and
 * that a refusal shows the server's error code and message without using one. Saving the text goes
 * to ReplacementServer's /insertPzfyFyRecord only with a login and a non-empty result.
 * clickLabelled is shared with the file-translation test for buttons that have no id.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Picture translation: the picture goes to the picture-translation API; text and picture come back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTransResultActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * A null path leaves out both extras, so no picture is translated.
     */
    private ImageTransResultActivity open(String imagePath) {
        Intent intent = new Intent(context, ImageTransResultActivity.class);
        if (imagePath != null) {
            intent.putExtra("PREFERENCES_GLOBAL_IMAGE_PATH", imagePath).putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", "en");
        }
        return Robolectric.buildActivity(ImageTransResultActivity.class, intent).setup().get();
    }

    /** Clicks the view that shows this label (buttons wired by android:onClick have no id). */
    static void clickLabelled(Activity screen, String label) {
        // Searches the whole window from the decor view. The label doubles as the failure message
        // when nothing matches.
        View view = find(screen.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        view.performClick();
    }

    /**
     * Depth-first, in layout order: the first TextView, buttons included, whose text equals the
     * label exactly is returned, and null if none matches.
     */
    private static View find(View view, String label) {
        // contentEquals compares the characters of any CharSequence, so styled text also matches.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPictureIsTranslatedAndTheTextIsSavedOnTheAppsServer() throws Exception {
        // Read before opening, so the count of remaining uses can be compared afterwards.
        int before = AppCredentials.getRemainingTimes(context);
        ImageTransResultActivity screen = open(TestSupport.pictureOf(context, "menu", "GOOD MORNING"));
        TextView result = screen.findViewById(R.id.result_text);
        TestSupport.waitUntil("the picture translation", () -> result.getText().length() > 0);
        // The original comes back with a full stop and trailing spaces. The translation is the
        // original with the target code in brackets before it.
        assertEquals("未分段翻译原文：\nGOOD MORNING。    \n\n未分段翻译译文：\n[en] GOOD MORNING", result.getText().toString());
        assertTrue(((ImageView) screen.findViewById(R.id.result_image)).getDrawable() instanceof BitmapDrawable);
        // One successful picture translation uses up exactly one.
        assertEquals(before - 1, AppCredentials.getRemainingTimes(context));

        // The login is set only after the translation, because it matters just for saving.
        UserSession.setUserName(context, "bob");
        clickLabelled(screen, "保存文字");
        TestSupport.waitUntil("the save", screen::isFinishing);
        assertEquals("保存，成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> records = ReplacementServer.received("/insertPzfyFyRecord");
        // The last entry is the one just sent, since the server's record may hold earlier
        // requests.
        assertEquals("bob", records.get(records.size() - 1).get("userName"));
        assertEquals(result.getText().toString(), records.get(records.size() - 1).get("resultContent"));
    }

    @Test
    public void aRefusedPictureShowsTheServersErrorAndIsNotCounted() throws Exception {
        int before = AppCredentials.getRemainingTimes(context);
        // Wrong credentials in the app's preferences. commit() writes them synchronously, so the
        // activity reads them when it opens.
        context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).edit()
                .putString("PREFERENCES_GLOBAL_TRANSLATE_APP_ID", "unknown")
                .putString("PREFERENCES_GLOBAL_TRANSLATE_APP_SECRET", "wrong").commit();
        open(TestSupport.pictureOf(context, "sign", "EXIT"));
        TestSupport.waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast joins the server's error code and message with a hyphen.
        assertEquals("失败：52003-UNAUTHORIZED USER", ShadowToast.getTextOfLatestToast());
        // A refused picture uses up nothing.
        assertEquals(before, AppCredentials.getRemainingTimes(context));
    }

    @Test
    public void savingTextNeedsALoginAndSomeText() {
        // No picture, so the result stays empty.
        ImageTransResultActivity screen = open(null);
        clickLabelled(screen, "保存文字");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        UserSession.setUserName(context, "bob");
        clickLabelled(screen, "保存文字");
        // Logged in now, the empty result is refused next.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
