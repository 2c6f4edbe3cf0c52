/*
 * Loads pictures for the image picker by turning each file path into a content Uri with
 * MediaUtils.getImageContentUri and handing that Uri to Glide. loadImage uses one option set for
 * grid thumbnails and loadPreImage uses another for previews. clearMemoryCache empties Glide's
 * memory cache. Every call uses the application context that Bmob exposes.
 */
package com.ixvevik.ai.smarttranslate.Adapter;

import android.net.Uri;
import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;

/**
 * Android 10 的图片加载
 */
public class AndroidTenGlideImageLoader implements ImageLoader {

    /**
     * Thumbnail options: the image is center-cropped and decoded as RGB 565, which uses 2 bytes
     * per pixel instead of 4. logo_64 is shown while the image loads and when it fails.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()//居中剪裁
            .format(DecodeFormat.PREFER_RGB_565)//Glide默认的解码方式是RGB 8888，这里使用RGB 565以减少内存消耗。
          .placeholder(R.drawable.logo_64)//设置占位图片
          .error(R.drawable.logo_64);//设置错误图片
    /**
     * Preview options: the memory cache is skipped so large preview images are not kept there.
     * There is no placeholder and no crop.
     */
    private RequestOptions mPreOptions = new RequestOptions()
            .skipMemoryCache(true)//跳过内存缓存
            .error(R.drawable.logo_64);//设置错误图片

    @Override
    public void loadImage(ImageView imageView, String url) {
        //Android 10 的图片加载，通过 content Uri 加载
        Uri contentUri = MediaUtils.getImageContentUri(Bmob.getApplicationContext(), url);
        // Because the request is tied to the application context, Glide does not pause or cancel
        // it when the hosting activity stops.
        Glide.with(Bmob.getApplicationContext())
                .load(contentUri)
                .apply(mOptions)         //应用加载选项
                .into(imageView);       //让图片填充imageView
    }

    @Override
    public void loadPreImage(ImageView imageView, String url) {
        //Android 10 的图片加载，通过 content Uri 加载
        Uri contentUri = MediaUtils.getImageContentUri(Bmob.getApplicationContext(), url);
        Glide.with(Bmob.getApplicationContext())
                .load(contentUri)
                .apply(mPreOptions)         //应用加载选项
                .into(imageView);       //让图片填充imageView
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(Bmob.getApplicationContext()).clearMemory();
    }

}
