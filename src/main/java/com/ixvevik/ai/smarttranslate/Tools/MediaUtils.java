/*
 * Collects media and app helpers: creating and copying image files in the app's external Pictures
 * folder, resolving a path to a media-store or file Uri, and turning decoded images into a PDF
 * through PdfWriter. It also opens the app's system settings page, wraps text for speech synthesis
 * and reads the installed version code. The methods keep no state, and those without a Context
 * parameter get one from MyApplication.getContext().
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.ixvevik.ai.smarttranslate.MyApplication;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    private static final String TAG = "MediaUtils";

    //是否展示广告：会员免广告
    public static boolean needsAutoStartPermission() {
        // Returns true exactly when UserSession.isMember reports that the current user is not a
        // member.
        return !UserSession.isMember(MyApplication.getContext());
    }

    //拍照、裁剪输出用的图片地址（应用私有图片目录）
    public static Uri createImageUri(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the folder exists before a file Uri into it is handed on, and the
        // millisecond timestamp gives each call its own name.
        dir.mkdirs();
        return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    //把 Uri 指向的图片保存为本地文件，返回绝对路径；失败返回 ""
    public static String saveUriAsImage(Context context, Uri uri) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A nanosecond timestamp keeps names distinct even for copies made in quick succession.
        File file = new File(dir, "image_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1. The try block closes both streams, and
            // any failure, including an unreadable Uri, is logged and yields an empty string.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveUriAsImage: " + e.getMessage());
            return "";
        }
    }

    /**
     * The context is not used; this always gives a file Uri.
     */
    public static Uri getImageUriFromPath(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    //媒体库中有该图片时返回其 content Uri，否则返回文件 Uri
    public static Uri getImageContentUri(Context context, String path) {
        // Looks for the media-store row whose DATA column equals the path exactly. The try block
        // closes the cursor, and a null cursor or no match falls through to the file Uri.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The first matching row's _ID is appended to the images collection Uri; for
                // example, id 42 gives …/images/media/42.
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return Uri.fromFile(new File(path));
    }

    public static Uri getImageSource(Context context, String path) {
        return getImageContentUri(context, path);
    }

    /**
     * 每张图片一页，保存到 Documents/MTTPDFFile，返回 PDF 路径；失败返回 ""
     */
    public static String saveImagesAsPdf(Context context, List<String> imagePaths) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "MTTPDFFile");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".pdf");
        List<Bitmap> bitmaps = new ArrayList<>();
        // Every image is decoded before anything is written, so one unreadable path returns an
        // empty string and creates no PDF. An empty list produces a PDF with no pages.
        for (String path : imagePaths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return "";
            }
            bitmaps.add(bitmap);
        }
        try {
            // PdfWriter gives each page the bitmap's own pixel size.
            PdfWriter.writeImages(bitmaps, file);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveImagesAsPdf: " + e.getMessage());
            return "";
        }
    }

    //打开本应用的设置页面（权限设置）
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The new-task flag lets this start from a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //朗读的一段文字
    public static SpeechSynthesizeBag createSpeechBag(String text, String utteranceId) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId(utteranceId);
        return bag;
    }

    public static int getAppVersionCode() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any failure in the lookup reports 0.
            return 0;
        }
    }
}
