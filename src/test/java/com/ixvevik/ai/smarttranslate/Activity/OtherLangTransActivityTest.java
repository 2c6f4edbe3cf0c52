/*
 * Covers the abroad country list leading to OtherLangTransActivity, and the checks that form makes
 * before opening BDApiTransResultActivity: privacy consent, non-empty input, two different
 * languages, the free-use quota, login and membership. translate() sets both spinners and the
 * text, taps the button and returns whatever screen started, or null when the form refused.
 * Consent and quota live in AppCredentials and login and membership in UserSession, all on the
 * application context, so tests set them before tapping.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Abroad translation's country list opens the other-language form, which gates the result screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherLangTransActivityTest {

    /**
     * Application context on which AppCredentials and UserSession state is set and read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static OtherLangTransActivity open() {
        return Robolectric.buildActivity(OtherLangTransActivity.class).setup().get();
    }

    // picks the languages (positions in other_language / other_language_to), types and taps 翻译
    private static Intent translate(OtherLangTransActivity screen, int from, int to, String text) {
        ((Spinner) screen.findViewById(R.id.translate_from_spinner)).setSelection(from, false);
        ((Spinner) screen.findViewById(R.id.translate_to_spinner)).setSelection(to, false);
        // setSelection without animation updates the spinners; the idle lets their selection
        // listeners run before the text is typed and the button is tapped.
        TestSupport.idle();
        ((EditText) screen.findViewById(R.id.input_from_edittext)).setText(text);
        screen.findViewById(R.id.translate_button).performClick();
        // Returns and removes the next started screen, so a refusal shows as null.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aCountryOpensTheFormWhichAsksConsentThenOpensTheResult() {
        AbroadTranslateActivity abroad = Robolectric.buildActivity(AbroadTranslateActivity.class).setup().get();
        ListView countries = abroad.findViewById(R.id.country_listview);
        // Six countries are listed; the row at position 2 is the one tapped, with position and id
        // both 2.
        assertEquals(6, countries.getAdapter().getCount());
        assertEquals("马来西亚", ((TextView) countries.getChildAt(2).findViewById(R.id.country_name_textView)).getText().toString());
        countries.performItemClick(countries.getChildAt(2), 2, 2);
        Intent toForm = shadowOf(abroad).getNextStartedActivity();
        assertEquals(OtherLangTransActivity.class.getName(), toForm.getComponent().getClassName());

        OtherLangTransActivity form = Robolectric.buildActivity(OtherLangTransActivity.class, toForm).setup().get();
        // With no consent stored, the tap shows the privacy dialog instead of starting a screen.
        assertNull(translate(form, 0, 2, "你好"));
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(consent).getMessage().toString().contains("《拍照翻译》隐私政策"));
        // Declining leaves the flag false, so the next tap asks again.
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(AppCredentials.isPrivacyAgreed(context));
        assertNull(translate(form, 0, 2, "你好"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppCredentials.isPrivacyAgreed(context));
        // Agreeing stores consent and finishes the form. That is why a fresh form is opened to
        // reach the result.
        assertTrue(form.isFinishing());

        OtherLangTransActivity again = open();
        Intent toResult = translate(again, 0, 2, "你好");
        assertEquals(BDApiTransResultActivity.class.getName(), toResult.getComponent().getClassName());
        // Position 0 of the from-list and position 2 of the to-list reach the result screen as
        // these language codes.
        assertEquals("zh", toResult.getStringExtra("HTML_FROM_LANGUAGE"));
        assertEquals("may", toResult.getStringExtra("HTML_TO_LANGUAGE"));
        assertEquals("你好", toResult.getStringExtra("HTML_FROM_TRANSLATE_CONTENT"));
        // The input is cleared once the result screen is started.
        assertEquals("", ((EditText) again.findViewById(R.id.input_from_edittext)).getText().toString());
    }

    @Test
    public void emptyTextAndOneLanguageForBothAreRefused() {
        // Consent is stored first so the privacy dialog does not get in the way of the input
        // checks.
        AppCredentials.setPrivacyAgreed(context, true);
        OtherLangTransActivity screen = open();
        assertNull(translate(screen, 0, 1, ""));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // From-position 1 and to-position 0 name one language for both, so the form refuses and
        // shows its toast.
        assertNull(translate(screen, 1, 0, "hello"));
        assertEquals("请选择不同语言", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoFreeUsesLeftOnlyAMemberGetsTheResult() {
        AppCredentials.setPrivacyAgreed(context, true);
        // With zero free uses left, the form checks login first, then membership.
        AppCredentials.setRemainingTimes(context, 0);
        OtherLangTransActivity screen = open();
        assertEquals(LoginActivity.class.getName(), translate(screen, 0, 3, "你好").getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        UserSession.setUserName(context, "alice");
        assertEquals(MemberTreatmentActivity.class.getName(), translate(screen, 0, 3, "你好").getComponent().getClassName());
        assertEquals("免费翻译额度用光了，成为会员无限制额度！", ShadowToast.getTextOfLatestToast());

        // Only a member gets past the empty quota; to-position 3 reaches the result as "tr".
        UserSession.setMember(context, true);
        Intent toResult = translate(screen, 0, 3, "你好");
        assertEquals(BDApiTransResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals("tr", toResult.getStringExtra("HTML_TO_LANGUAGE"));
    }
}
