/*
 * Writes the document as a UTF-8 file in the cache directory and opens FileTransResultActivity on
 * it. The tests wait for the price dialog and follow the status text from the quote, through the
 * payment result and the submitted job, to the finished job, whose last line is a download link.
 * Payment results come in through TestSupport.weChatAnswers with an errCode. Buttons wired by
 * android:onClick have no id, so they are pressed by their label. ReplacementServer is started
 * before every test to answer the requests the screen sends.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Paid document translation: quote, WeChat payment, submit, poll, link. WXPayEntryActivity is not
 * in this build, so the tests send the broadcast it sends after WeChat answers (errCode as WeChat's).
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransResultActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive pause and resume.
     */
    private ActivityController<FileTransResultActivity> open(String text) throws Exception {
        Intent intent = new Intent(context, FileTransResultActivity.class);
        // A null text leaves out both extras, so the screen opens with no document.
        if (text != null) {
            File document = new File(context.getCacheDir(), "document.txt");
            Files.write(document.toPath(), text.getBytes(StandardCharsets.UTF_8));
            // The document path and the target language en are passed as extras.
            intent.putExtra("PREFERENCES_GLOBAL_FILE_PATH", document.getPath()).putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", "en");
        }
        return Robolectric.buildActivity(FileTransResultActivity.class, intent).setup();
    }

    private static String status(FileTransResultActivity screen) {
        return ((TextView) screen.findViewById(R.id.result_status_text)).getText().toString();
    }

    private static AlertDialog payDialog() throws Exception {
        // ProgressDialog extends AlertDialog, so the extra instanceof check keeps a showing
        // loading dialog from being taken for the price dialog.
        TestSupport.waitUntil("the price", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPaidDocumentIsTranslatedAndItsLinkShown() throws Exception {
        // The trailing newline is not counted: 3000 characters give 1.50 in the status, while the
        // two-character document below gives 1.00.
        FileTransResultActivity screen = open("文".repeat(3000) + "\n").get();
        AlertDialog pay = payDialog();
        assertEquals("翻译字符数：3000，费用：1.50元", status(screen));
        assertEquals("确定", pay.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // no WeChat app here: the payment ends unpaid, nothing is submitted and the screen asks again
        TestSupport.idle();
        // The status still shows the quote, so no job was submitted.
        assertEquals("翻译字符数：3000，费用：1.50元", status(screen));
        ImageTransResultActivityTest.clickLabelled(screen, "获取翻译文件");
        // Asking again reopens the price dialog.
        assertTrue(payDialog().isShowing());

        // errCode 0 is the paid case, and only it leads to a submitted job.
        TestSupport.weChatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil("the submitted job", () -> status(screen).startsWith("文件ID:"));
        // The second click fetches the result of the submitted job.
        ImageTransResultActivityTest.clickLabelled(screen, "获取翻译文件");
        TestSupport.waitUntil("the finished job", () -> status(screen).startsWith("翻译成功!"));
        // The link is the text after the last newline of the status.
        String link = status(screen).substring(status(screen).lastIndexOf('\n') + 1);
        try (InputStream in = new URL(link).openStream()) {
            // The fetched file starts with the target code in brackets, followed by the translated
            // text.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("[en] 文文文"));
        }
    }

    @Test
    public void cancelDoesNotPayAndOnlyAPaidResultSubmits() throws Exception {
        ActivityController<FileTransResultActivity> controller = open("文档");
        FileTransResultActivity screen = controller.get();
        AlertDialog pay = payDialog();
        assertEquals("翻译字符数：2，费用：1.00元", status(screen));
        assertEquals("取消", pay.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Cancel closes the dialog without starting a payment.
        pay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(pay.isShowing());

        TestSupport.weChatAnswers(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        TestSupport.weChatAnswers(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Neither the cancelled nor the failed answer submitted anything: the status still shows
        // the quote.
        assertTrue(status(screen).startsWith("翻译字符数："));

        // back from WeChat twice: one payment is still handled once
        controller.pause().resume().pause().resume();
        int toasts = ShadowToast.shownToastCount();
        TestSupport.weChatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A second success toast from handling the answer twice would make the difference three.
        assertEquals("the pay screen's own toast and one 支付成功", toasts + 2, ShadowToast.shownToastCount());
        TestSupport.waitUntil("the submitted job", () -> status(screen).startsWith("文件ID:"));
    }

    @Test
    public void withoutADocumentThereIsNothingToFetch() throws Exception {
        FileTransResultActivity screen = open(null).get();
        // No document was passed, so asking for the file shows the re-upload toast instead of a
        // price.
        ImageTransResultActivityTest.clickLabelled(screen, "获取翻译文件");
        assertEquals("请检查文件符合要求，后返回重新上传文件！", ShadowToast.getTextOfLatestToast());
    }
}
