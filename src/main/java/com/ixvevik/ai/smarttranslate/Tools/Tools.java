/*
 * Small helpers for saving text as a PDF in the app's Documents/MTTPDFFile folder through
 * PdfWriter.writeText, decoding a bitmap from a content Uri, and looking up a drawable id by name.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

public class Tools {

    private static final String TAG = "Tools";

    /**
     * 把文字保存为 PDF（Documents/MTTPDFFile），成功返回提示文字，失败返回 ""
     */
    public static String createPDFFile(Context context, String content) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "MTTPDFFile");
        dir.mkdirs();
        // The millisecond timestamp names the file, so each save creates a new PDF.
        File file = new File(dir, System.currentTimeMillis() + ".pdf");
        try {
            PdfWriter.writeText(content, file);
            // The returned text is a message for display, so callers cannot use it directly as a
            // file path.
            return "保存成功，文件位置：" + file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "createPDFFile: " + e.getMessage());
            return "";
        }
    }

    //读取 Uri 指向的图片，失败返回 null
    public static Bitmap getAndroidTenBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A stream that fails to decode gives null from decodeStream, the same value an open
            // failure returns.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "getAndroidTenBitmapFromUri: " + e.getMessage());
            return null;
        }
    }

    //按名字取图片资源 id（如国旗图片），没有时为 0
    public static int getDrawableIdByName(Context context, String name) {
        // getIdentifier looks the name up among this package's drawable resources at run time.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
