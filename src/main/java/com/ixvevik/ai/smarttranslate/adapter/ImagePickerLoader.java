/*
 * Implements the same picker loader contract as GlideImagePickerLoader, but hands raw file paths
 * straight to Glide. Each request is tied to the context of the target ImageView. Grid images are
 * center-cropped, decoded as RGB_565 and show a default drawable while loading or on failure.
 * Previews skip the memory cache and show that drawable only on error.
 */
package com.ixvevik.ai.smarttranslate.adapter;

import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.ixvevik.ai.smarttranslate.R;

public class ImagePickerLoader implements ImageLoader {
    private RequestOptions imageOptions = null;
    private RequestOptions previewOptions = null;

    public ImagePickerLoader() {
        imageOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.abs_image_default)
                .error(R.drawable.abs_image_default);
        previewOptions = new RequestOptions()
                .skipMemoryCache(true)
                .error(R.drawable.abs_image_default);
    }


    @Override
    public void clearMemoryCache() {
        // Only this method uses the application context from Bmob; the load methods use the view's
        // context.
        Glide.get(Bmob.getApplicationContext()).clearMemory();
    }

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Passing the view's context lets Glide bind the request to the hosting screen's lifecycle
        // when that context is an Activity.
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(imageOptions)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(previewOptions)
                .into(imageView);
    }
}
