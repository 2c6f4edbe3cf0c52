/*
 * Implements the image picker library's loader with Glide, converting each file path to a media
 * content Uri through MediaUtils before loading. The two option sets built once in the constructor
 * separate grid thumbnails from full previews. Every request and the cache clear use the
 * application context obtained from Bmob rather than the view's own context.
 */
package com.ixvevik.ai.smarttranslate.adapter;

import android.net.Uri;
import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;

public class GlideImagePickerLoader implements ImageLoader {
    private RequestOptions imageOptions = null;
    private RequestOptions previewOptions = null;

    public GlideImagePickerLoader() {
        // Thumbnails are center-cropped, decoded as RGB_565 to halve per-pixel memory against
        // ARGB_8888, and show the default drawable both while loading and on failure.
        imageOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.abs_image_default)
                .error(R.drawable.abs_image_default);
        // Previews skip Glide's memory cache, so a full image is not kept in memory after display,
        // and they show the default drawable only on error.
        previewOptions = new RequestOptions()
                .skipMemoryCache(true)
                .error(R.drawable.abs_image_default);
    }


    @Override
    public void clearMemoryCache() {
        Glide.get(Bmob.getApplicationContext()).clearMemory();
    }

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Glide receives the content Uri that MediaUtils derives from the path, not the raw path
        // string.
        Uri uri = MediaUtils.getImageContentUri(Bmob.getApplicationContext(), imagePath);
        Glide.with(Bmob.getApplicationContext())
                .load(uri)
                .apply(imageOptions)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Uri uri = MediaUtils.getImageContentUri(Bmob.getApplicationContext(), imagePath);
        Glide.with(Bmob.getApplicationContext())
                .load(uri)
                .apply(previewOptions)
                .into(imageView);
    }
}
