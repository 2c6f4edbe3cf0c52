/*
 * Feeds a list widget from a caller-owned list of ImageTextItem, one row per item showing its text
 * and an optional image. The constructor keeps a reference to the list, not a copy, so caller
 * changes appear once the widget redraws. getView reuses recycled rows through a ViewHolder stored
 * as the view's tag, so each row is inflated and its children looked up only once. Images load
 * asynchronously with Picasso from the source MediaUtils derives from the item's path.
 */
package com.ixvevik.ai.smarttranslate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.model.ImageTextItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageTextAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<ImageTextItem> items = null;

    public ImageTextAdapter(Context context, ArrayList<ImageTextItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // For a position outside the list, convertView is returned unchanged and may be null;
        // getCount normally keeps positions in range.
        if (items.isEmpty() || items.size() <= position) {
            return convertView;
        }

        ImageTextItem item = items.get(position);
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag. Otherwise the holder saved on the recycled row is reused.
        if (convertView == null) {
            //3.1 values对象创建item的View
            convertView = View.inflate(context, R.layout.image_text_item, null);
            //3.2 创建ViewHolder对象
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.item_image);
            holder.text = convertView.findViewById(R.id.item_text);
            //3.3 用ViewHolder存储item各控件实例对象
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, overwriting whatever a recycled row last showed.
        holder.text.setText(item.getText());
        // With an empty path the image is cleared and any pending load cancelled, so a recycled
        // row does not keep its previous picture. Loaded images are resized to 40x30 pixels.
        if(!TextUtils.isEmpty(item.getImagePath())){
            Picasso.with(context).load(MediaUtils.getImageSource(context, item.getImagePath())).placeholder(R.drawable.ic_action_refresh).resize(40, 30).into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView image;
        TextView text;
    }
}
