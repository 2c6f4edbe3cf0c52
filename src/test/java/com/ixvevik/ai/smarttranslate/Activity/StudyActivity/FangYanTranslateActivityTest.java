/*
 * Drives the dialect-translation screen under Robolectric. Each test types text and may pick a
 * dialect in the spinner, then clicks submit and inspects the Intent the screen starts. A valid
 * submission starts WebViewActivity and passes the lookup URL in the
 * PREFERENCES_GLOBAL_WEBVIEW_URL extra. The first test also opens that activity to check that its
 * web view loads the same URL. Empty input starts nothing and shows a toast.
 */
package com.ixvevik.ai.smarttranslate.Activity.StudyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvevik.ai.smarttranslate.Activity.WebViewActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FangYanTranslateActivityTest {

    /**
     * Fills the input field, clicks submit and returns the next started Intent, or null if nothing
     * was started; the refusal test relies on that null.
     */
    private Intent submit(FangYanTranslateActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_edittext)).setText(text);
        activity.findViewById(R.id.submit_button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void textAndDialectOpenTheDialectPage() {
        FangYanTranslateActivity activity = Robolectric.buildActivity(FangYanTranslateActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.dialect_spinner)).setSelection(4);   // 上海话
        // Idling the main looper delivers the spinner selection before submit, so the URL carries
        // Shanghaiese rather than the default dialect.
        TestSupport.idle();

        Intent next = submit(activity, "你好");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("PREFERENCES_GLOBAL_WEBVIEW_URL");
        // The chinaword value is the input text percent-encoded as UTF-8, and page is 1.
        assertEquals("http://cn.voicedic.com/process.php?_input_charset=utf8&language=Shanghaiese&chinaword=%E4%BD%A0%E5%A5%BD&page=1", url);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The web page must load exactly the URL that was handed over in the extra.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void emptyTextIsRefused() {
        FangYanTranslateActivity activity = Robolectric.buildActivity(FangYanTranslateActivity.class).setup().get();

        assertNull(submit(activity, ""));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bracketsBecomeSpacesAndTheTextStaysOneValue() {
        FangYanTranslateActivity activity = Robolectric.buildActivity(FangYanTranslateActivity.class).setup().get();
        // The spinner is left untouched here, so the first entry stays selected.
        TestSupport.idle();

        // Reading the values back through Uri decodes them, so the assertions below compare plain
        // text.
        Uri url = Uri.parse(submit(activity, "《你好》&再见#").getStringExtra("PREFERENCES_GLOBAL_WEBVIEW_URL"));

        // Each angle-quote bracket becomes a space, while & and # stay inside the value; this
        // shows they were encoded and did not split the query or start a fragment.
        assertEquals(" 你好 &再见#", url.getQueryParameter("chinaword"));
        assertEquals("Cantonese", url.getQueryParameter("language"));   // the first dialect, 广州话
        assertEquals("1", url.getQueryParameter("page"));
    }
}
