/*
 * Static helpers for two jobs: ads, and saving images. For ads, they build a minimal native ad
 * view and start the HMS ads SDK through the app-wide context. For images, they save a bitmap as a
 * JPEG into the shared Pictures folder. The scoped variant inserts a MediaStore row and writes
 * through its content URI, the legacy variant writes a file directly, and both show a toast with
 * the outcome.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAd;
import com.ixvevik.ai.smarttranslate.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AdHelper {

    //华为原生广告的展示视图（广告标题）
    public static View createNativeAdView(NativeAd ad, ViewGroup container) {
        // The view shows only the ad title and is not added to the container; the caller must
        // attach it.
        TextView view = new TextView(container.getContext());
        view.setText(ad.getTitle());
        return view;
    }

    //同意隐私政策后才初始化华为广告
    public static void onPrivacyAgreed() {
        // Relies on MyApplication.onCreate having already set the static context.
        HwAds.init(MyApplication.getContext());
    }

    //Android 10 及以上：保存到系统相册（MediaStore）
    public static void saveImageScoped(Activity activity, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each save a distinct name when saves are more
        // than a millisecond apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "pzfy_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH places the image under the shared Pictures directory without needing a
        // file path.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(activity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "保存失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    //Android 10 以下：保存到公共图片目录
    public static void saveImageLegacy(Activity activity, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Makes sure the Pictures folder exists before the file is created in it.
        dir.mkdirs();
        File file = new File(dir, "pzfy_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(activity, "图片已保存：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "保存失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
