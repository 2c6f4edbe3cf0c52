/*
 * Gathers helpers shared by the screen tests, all of which run on the main looper. They render
 * printed words into PNG files for recognition, walk the image picker's two result hops, feed a
 * WeChat pay response to WXPayEntryActivity, and drain or pump the main looper. Every member is
 * static, and the private constructor stops the class from being instantiated.
 */
package com.ixvevik.ai.smarttranslate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.ixvevik.ai.smarttranslate.wxapi.WXPayEntryActivity;
import com.lcw.library.imagepicker.ImagePickerActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the screen tests share: pictures of printed words, the stand-in picker, WeChat pay results, waiting for workers. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A white PNG in the cache dir with each line printed large in black (tesseract reads it). */
    public static String pictureOf(Context context, String name, String... lines) throws Exception {
        // The height is 40 plus 110 per line, with room for at least one line. For two lines that
        // is 40 + 220 = 260 px.
        Bitmap bitmap = Bitmap.createBitmap(900, 40 + 110 * Math.max(lines.length, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at y 100 and step by 110, so each 64 px line sits in its own band;
            // the third line, for example, is at 320.
            canvas.drawText(lines[i], 40, 100 + 110 * i, paint);
        }
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The host has just started the image picker (ImagePicker.start): pick these files in the
     * system picker and hand the picker's answer back to the host's onActivityResult.
     */
    public static void pickImages(Activity host, String... paths) {
        // Takes the picker start that the host has just made. The non-null assertion gives a clear
        // message when the host started nothing.
        ShadowActivity.IntentForResult toPicker = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the image picker was not started", toPicker);
        // The same start also sits in the list of all started activities. It is drained there so
        // that later getNextStartedActivity checks on the host do not see it.
        shadowOf(host).getNextStartedActivity(); // the same start, in the list of all started screens
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        // The picker in turn starts the system picker for a result. That start is taken, and it is
        // likewise drained from the other list.
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).getNextStartedActivity();
        Intent picked = new Intent();
        // A single path goes in the data Uri. Several paths go in a ClipData whose first item
        // carries the label images, with the rest appended in order.
        if (paths.length == 1) {
            picked.setData(Uri.fromFile(new File(paths[0])));
        } else {
            ClipData clip = ClipData.newRawUri("images", Uri.fromFile(new File(paths[0])));
            for (int i = 1; i < paths.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
            }
            picked.setClipData(clip);
        }
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, picked);
        // The picker's own result code and intent, set when it handled the system answer, are
        // passed back to the host unchanged.
        shadowOf(host).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the main looper until the condition holds (worker threads post back to it), or fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms. Each round idles the looper, checks the condition and sleeps
        // 20 ms so that worker threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws an AssertionError that names what was waited for.
        fail("timed out waiting for " + what);
    }

    /** The WeChat app hands its pay result to the app's result screen, as it does after paying. */
    public static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh WXPayEntryActivity is set up for each call and given the response directly. The
        // looper is then drained so that any work it posted runs.
        Robolectric.setupActivity(WXPayEntryActivity.class).onResp(resp);
        idle();
    }

    /**
     * Runs the tasks that are ready on the main looper before returning.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
