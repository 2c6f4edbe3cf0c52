/*
 * Adapts a list of EduVideoContentItemModel episodes to rows showing a title and a cover image.
 * getView inflates a row only when no recycled view is given and keeps its two views in a
 * ViewHolder tag. The cover is loaded from its URL with Picasso and fitted to the view. When the
 * URL is empty, any pending load is cancelled and the image is cleared.
 */
package com.ixvevik.ai.smarttranslate.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Module.EduVideoContentItemModel;
import com.ixvevik.ai.smarttranslate.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 教育视频内容中选集的列表适配器
 */
public class EduVideoContentListAdapter extends BaseAdapter {

    private String TAG = "EduVideoContentListAdapter";

    private Context mContext = null;
    /**
     * The caller's list is held by reference. Edits to it need notifyDataSetChanged before they
     * show.
     */
    private ArrayList<EduVideoContentItemModel> mLists = null;

    public EduVideoContentListAdapter(Context mContext, ArrayList<EduVideoContentItemModel> mLists) {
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When the list is empty or the position is past its end, convertView is returned
        // unchanged, and may be null.
        if (!this.mLists.isEmpty() && this.mLists.size() > position) {
            EduVideoContentItemModel itemModel = mLists.get(position);
            // Inflates a new row only when no recycled view is available. Otherwise it reads back
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.edu_video_content_item_layout, null);
                holder = new ViewHolder();
                //初始化
                holder.video_title_TextView = convertView.findViewById(R.id.video_title_TextView);
                holder.video_ImageView = convertView.findViewById(R.id.video_ImageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //数据设置
            holder.video_title_TextView.setText(itemModel.getVideo_title());
            if (!TextUtils.isEmpty(itemModel.getVideo_image_url())) {
                // The ad_pic placeholder is not used here: app_default_image shows until fit() has
                // measured the view and the download finishes.
                Picasso.with(mContext)
                        .load(itemModel.getVideo_image_url())
                        .placeholder(R.drawable.app_default_image) //设置默认显示图片
                        .fit()
                        .into(holder.video_ImageView);
            } else {
                // A recycled row must not keep, or still receive, the previous item's picture.
                Picasso.with(mContext).cancelRequest(holder.video_ImageView);
                holder.video_ImageView.setImageDrawable(null);
            }
        }
        return convertView;
    }

    /**
     * Caches the title and cover views of a row.
     */
    private class ViewHolder {
        TextView video_title_TextView;

        ImageView video_ImageView;
    }
}
