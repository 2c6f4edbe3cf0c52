/*
 * Checks the text-to-PDF screen twice in one test. An empty input only raises a toast. Typed text
 * produces a PDF file whose path is given in the confirmation dialog's message. The test reads
 * that file back and looks for the PDF header and for the text written as a hex string.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** 文字转PDF: the typed text is written into a PDF (as UCS-2 text), and the dialog says where. */
@RunWith(RobolectricTestRunner.class)
public class TextPreToPDFActivityTest {

    @Test
    public void typedTextIsSavedAsAPdf() throws Exception {
        TextPreToPDFActivity screen = Robolectric.setupActivity(TextPreToPDFActivity.class);
        screen.findViewById(R.id.save_pdf_button).performClick();
        // The first click comes before anything is typed, so the screen must answer with the
        // empty-content toast instead of writing a file.
        assertEquals("转换内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.pdf_content_edit)).setText("你好 PDF");
        screen.findViewById(R.id.save_pdf_button).performClick();
        // The dialog may appear only after work has posted back to the main looper, so waitUntil
        // keeps pumping the looper until a dialog exists.
        TestSupport.waitUntil("the saved dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The path is taken to start at the first slash of the message and run to its end.
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF survives as a
        // searchable string.
        String pdf = new String(Files.readAllBytes(Paths.get(message.substring(message.indexOf('/')))), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // Each character is written as four hex digits, so the space in the input appears as 0020.
        assertTrue(pdf.contains("<4F60597D0020005000440046>"));
    }
}
