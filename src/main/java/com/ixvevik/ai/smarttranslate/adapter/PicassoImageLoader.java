/*
 * Loads banner carousel images with Picasso from the string form of each path. The ad_pic_bg
 * drawable is shown while loading, and the image is fitted to the view.
 */
package com.ixvevik.ai.smarttranslate.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixvevik.ai.smarttranslate.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 轮播的图片加载
 */
public class PicassoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // When the path's string is empty, no load starts and the ImageView keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(path.toString())) {
            Picasso.with(context)
                    .load(path.toString())
                    .placeholder(context.getResources().getDrawable(R.drawable.ad_pic_bg))//设置默认图片
                    .fit()  //设置平铺
                    .into(imageView);
        }
    }
}
