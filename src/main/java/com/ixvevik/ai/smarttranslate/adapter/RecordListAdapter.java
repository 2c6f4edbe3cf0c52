/*
 * Adapts a list of saved FileItem records to rows showing the content, the language pair and the
 * save time. getView inflates a row only when no recycled view is given and keeps the three text
 * views in a ViewHolder tag.
 */
package com.ixvevik.ai.smarttranslate.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Module.FileItem;
import com.ixvevik.ai.smarttranslate.R;

import java.util.ArrayList;

/**
 * 记录列表适配器
 */
public class RecordListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Held by reference, so changes to the caller's list need notifyDataSetChanged.
     */
    private ArrayList<FileItem> mFileItemLists = null;

    public RecordListAdapter(Context mContext, ArrayList<FileItem> mFileItemLists) {
        this.mContext = mContext;
        this.mFileItemLists = mFileItemLists;
    }

    @Override
    public int getCount() {
        return mFileItemLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileItemLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When the list is empty or the position is past its end, convertView is returned as is,
        // and may be null.
        if (!mFileItemLists.isEmpty() && mFileItemLists.size() > position) {
            FileItem fileItemModel = mFileItemLists.get(position);

            // A row is built only when there is no recycled view. Otherwise its holder comes back
            // from the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.record_list_item_layout, null);

                holder = new ViewHolder();
                holder.content = convertView.findViewById(R.id.file_content_textView);
                holder.language_type = convertView.findViewById(R.id.language_type_textView);//语言种类
                holder.time = convertView.findViewById(R.id.file_time_textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(fileItemModel.getFileContent());
            // The pair is shown as "source -> target", for example "en -> zh", only when both
            // languages are non-empty. Otherwise the text is cleared so a recycled row does not
            // show another record's pair.
            if (!TextUtils.isEmpty(fileItemModel.getLanguage()) && !TextUtils.isEmpty(fileItemModel.getToLanguage())) {
                holder.language_type.setText(fileItemModel.getLanguage() + " -> " + fileItemModel.getToLanguage());
            } else {
                holder.language_type.setText("");
            }
            holder.time.setText(fileItemModel.getFileSaveTime());
        }
        return convertView;
    }

    /**
     * Caches the three text views of a row.
     */
    private class ViewHolder {
        TextView content;
        TextView language_type;
        TextView time;
    }
}
