/*
 * Supplies the banner widget's image loader: each path's string form is loaded with Picasso, shown
 * with a default placeholder and fitted to the view, and an empty string is skipped so the view
 * keeps what it had.
 */
package com.ixvevik.ai.smarttranslate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixvevik.ai.smarttranslate.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if(!TextUtils.isEmpty(path.toString())){
            Picasso.with(context).load(path.toString()).placeholder(context.getResources().getDrawable(R.drawable.abc_default)).fit().into(imageView);
        }
    }
}
