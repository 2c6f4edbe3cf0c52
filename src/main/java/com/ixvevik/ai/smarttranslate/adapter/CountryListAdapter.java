/*
 * Adapts a list of CountryItem objects to rows showing a country name and a flag image. getView
 * inflates a row the first time and keeps its two views in a ViewHolder stored as the row's tag,
 * so recycled rows skip findViewById. The flag is a drawable resolved by name through
 * Tools.getDrawableIdByName and loaded with Picasso.
 */
package com.ixvevik.ai.smarttranslate.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Module.CountryItem;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.Tools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 国家列表适配器
 */
public class CountryListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * The caller's list is kept by reference, not copied. Changes made to it show up only after
     * notifyDataSetChanged.
     */
    private ArrayList<CountryItem> mCountryItemLists = null;


    public CountryListAdapter(Context mContext, ArrayList<CountryItem> mCountryItemLists) {
        this.mContext = mContext;
        this.mCountryItemLists = mCountryItemLists;
    }

    @Override
    public int getCount() {
        return mCountryItemLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryItemLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // When the list is empty or the position is past its end, convertView is returned as
        // given, which may be null.
        if (!this.mCountryItemLists.isEmpty() && this.mCountryItemLists.size() > position) {
            CountryItem itemModel = mCountryItemLists.get(position);
            // A row is inflated only when no recycled view is offered. Otherwise its cached holder
            // is reused.
            if (convertView ==null) { //如果是convertView = null
                convertView = View.inflate(mContext, R.layout.country_list_item_layout, null);
                holder = new ViewHolder();
                holder.countryIv = convertView.findViewById(R.id.country_imageView);//获取图片控件
                holder.countryname = convertView.findViewById(R.id.country_name_textView);
                convertView.setTag(holder);
            } else { //convertView不空，使用
                holder = (ViewHolder) convertView.getTag();
            }
            holder.countryname.setText(itemModel.getCountryName());//设置国家
            //加载图片 Picasso 根据地址加载图片
            if (!TextUtils.isEmpty(itemModel.getCountryFlag())) {
                // The flag name is turned into an image through Tools.getDrawableIdByName and scaled
                // to exactly 40×30 pixels.
                Picasso.with(mContext)
                        .load(Tools.getDrawableIdByName(mContext, itemModel.getCountryFlag()))
                        .placeholder(R.drawable.app_default_image) //设置默认显示图片
                        .resize(40, 30)//设置大小
                        .into(holder.countryIv);//让图片填充图片控件
            }
        }
        return convertView;
    }

    /**
     * Caches the flag image and name views of a row so recycled rows skip the lookups.
     */
    private class ViewHolder {
        ImageView countryIv;
        TextView countryname;
    }
}
