/*
 * Adapts a list of ReplyItemModel objects to rows showing the replier's name, the message and the
 * time. getView inflates a row only when no recycled view is given and keeps the three text views
 * in a ViewHolder tag. It sets all three texts on every call.
 */
package com.ixvevik.ai.smarttranslate.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Module.ReplyItemModel;
import com.ixvevik.ai.smarttranslate.R;

import java.util.ArrayList;

/**
 * 回复列表适配器
 */
public class ReplyListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * The caller's list is held by reference. Changes to it need notifyDataSetChanged before they
     * appear.
     */
    private ArrayList<ReplyItemModel> mLists = null;

    public ReplyListAdapter(Context mContext, ArrayList<ReplyItemModel> mLists) {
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
        // The row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When the list is empty or the position is past its end, convertView is returned
        // unchanged, and may be null.
        if (!mLists.isEmpty() && mLists.size() > position) {
            ReplyItemModel replyItemModel = mLists.get(position);

            // Inflates a new row only when there is nothing to recycle, and stores the holder as
            // its tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.reply_item_layout, null);

                holder = new ViewHolder();
                holder.reply_name = convertView.findViewById(R.id.name_textView);
                holder.reply_message = convertView.findViewById(R.id.message_textView);
                holder.reply_time = convertView.findViewById(R.id.time_textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.reply_name.setText(replyItemModel.getReply_name());
            holder.reply_message.setText(replyItemModel.getReply_message());
            holder.reply_time.setText(replyItemModel.getReply_time());
        }
        return convertView;
    }

    /**
     * Caches the name, message and time views of a row.
     */
    private class ViewHolder {
        TextView reply_name;
        TextView reply_message;
        TextView reply_time;
    }
}
