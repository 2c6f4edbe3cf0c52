/*
 * Re-encodes a bitmap as JPEG at falling quality until it fits a size limit, then writes it to the
 * app cache. compressImage decodes a file path first and delegates to compressBitmap.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    //压缩本地图片，见 compressBitmap；图片读不出时返回原路径
    public static String compressImage(Context context, String imagePath, int maxSizeKb, String fileName) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            // The two failure values differ: an undecodable file gives back the original path,
            // while a write failure in compressBitmap gives an empty string.
            return imagePath;
        }
        return compressBitmap(context, bitmap, maxSizeKb, fileName);
    }

    /**
     * 逐步降低 JPEG 质量，直到不超过 maxSizeKb（最低质量 10），保存到应用缓存目录的 fileName，
     * 返回保存路径；失败返回 ""
     */
    public static String compressBitmap(Context context, Bitmap bitmap, int maxSizeKb, String fileName) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is compared in whole kilobytes by integer division, and quality steps 100, 90 … 10,
        // so there are at most nine re-encodes. With a 200 KB limit, results of 450 KB at 100, 300
        // KB at 90 and 190 KB at 80 stop at 80. At quality 10 the result is kept even if it is
        // still too large.
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // An existing cache file with the same name is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "compressBitmap: " + e.getMessage());
            return "";
        }
    }
}
