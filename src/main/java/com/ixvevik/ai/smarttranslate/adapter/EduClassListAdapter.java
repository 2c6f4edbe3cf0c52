/*
 * Adapts a list of EduClassItemModel objects to rows showing a class name, a description, a number
 * and a head image. getView inflates a row only when no recycled view is given and keeps the four
 * views in a ViewHolder tag for reuse. The head image is loaded from its URL with Picasso. When
 * the URL is empty, any pending load is cancelled and the image is cleared.
 */
package com.ixvevik.ai.smarttranslate.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Module.EduClassItemModel;
import com.ixvevik.ai.smarttranslate.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 *教育视频列表适配器
 */
public class EduClassListAdapter extends BaseAdapter {

    private String TAG = "EduClassListAdapter";

    private Context mContext = null;
    /**
     * Held by reference, so edits to the caller's list need notifyDataSetChanged before they show.
     */
    private ArrayList<EduClassItemModel> mLists = null;

    public EduClassListAdapter(Context mContext, ArrayList<EduClassItemModel> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When the list is empty or the position is past its end, convertView is returned
        // untouched, and may be null.
        if (!this.mLists.isEmpty() && this.mLists.size() > position) {
            EduClassItemModel itemModel = mLists.get(position);
            // A new row is built only when nothing is offered for recycling. The holder is stored
            // as the tag so later calls can fetch it back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.edu_class_item_layout, null);
                holder = new ViewHolder();
                //初始化
                holder.class_name_TextView = convertView.findViewById(R.id.class_name_TextView);
                holder.class_describe_TextView = convertView.findViewById(R.id.class_describe_TextView);
                holder.number_tv = convertView.findViewById(R.id.number_tv);
                holder.class_image_iv = convertView.findViewById(R.id.class_image_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //数据设置
            holder.class_name_TextView.setText(itemModel.getClass_name());
            // All three text fields are set on every call, so a recycled row never shows text left
            // over from another item.
            holder.class_describe_TextView.setText(itemModel.getClass_describe());
            holder.number_tv.setText(itemModel.getNumber());
            if (!TextUtils.isEmpty(itemModel.getHead_url())) {
                // fit() waits until the ImageView has been measured and then scales the image to
                // its size. The placeholder shows until then.
                Picasso.with(mContext)
                        .load(itemModel.getHead_url())
                        .placeholder(R.drawable.app_default_image) //设置默认显示图片
                        .fit()//适应控件大小
                        .into(holder.class_image_iv);
            } else {
                // A recycled row must not keep, or still receive, the previous item's picture.
                Picasso.with(mContext).cancelRequest(holder.class_image_iv);
                holder.class_image_iv.setImageDrawable(null);
            }
        }
        return convertView;
    }

    /**
     * Caches the four views of a row for reuse.
     */
    private class ViewHolder {
        TextView class_name_TextView;
        TextView class_describe_TextView;
        TextView number_tv;
        ImageView class_image_iv;
    }
}
