package com.ixvevik.ai.smarttranslate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A picture of printed words goes through OcrApi (token, then OCR) and comes back as lines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrApiTest {

    @Test
    public void printedWordsComeBackLineByLineWithTheSavedToken() throws Exception {
        ReplacementServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(900, 260, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        canvas.drawText("HELLO WORLD", 40, 100, paint);
        canvas.drawText("GOOD MORNING", 40, 210, paint);
        File picture = new File(context.getCacheDir(), "words.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        UserSession.setToken(context, OcrApi.getAccessToken("", ""));
        JSONObject result = OcrApi.recognize(context, picture.getPath(), 0);
        JSONArray words = result.getJSONArray("words_result");
        assertEquals(2, result.getInt("words_result_num"));
        assertEquals("HELLO WORLD", words.getJSONObject(0).getString("words"));
        assertEquals("GOOD MORNING", words.getJSONObject(1).getString("words"));

        UserSession.setToken(context, "not-issued");
        assertNull(OcrApi.recognize(context, picture.getPath(), 13).optJSONArray("words_result"));
    }
}
