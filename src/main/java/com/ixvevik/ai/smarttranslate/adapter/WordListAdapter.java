/*
 * Binds a caller-owned list of WordItem objects to a list widget, each row a single text view
 * inflated from word_list_item. getView recycles rows through a ViewHolder kept as the view's tag,
 * and it reads the shared list directly. The text shown comes from the item's content, falling
 * back to the word itself.
 */
package com.ixvevik.ai.smarttranslate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.model.WordItem;

import java.util.ArrayList;

public class WordListAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<WordItem> items = null;

    public WordListAdapter(Context context, ArrayList<WordItem> items){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // An out-of-range position returns convertView as passed, possibly null.
        if (items.isEmpty() || items.size() <= position) {
            return convertView;
        }

        WordItem wordItem = items.get(position);
        ViewHolder viewHolder = null;
        // Inflation and the view lookup run only for a new row; recycled rows supply their holder
        // from the tag.
        if (convertView == null) {
            //3.1 values对象创建item的View
            convertView = View.inflate(context, R.layout.word_list_item, null);
            //3.2 创建ViewHolder对象
            viewHolder = new ViewHolder();
            viewHolder.text = convertView.findViewById(R.id.word_list_item_text);
            //3.3 用ViewHolder存储item各控件实例对象
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only a null content falls back to the word; an empty content string is shown as empty.
        viewHolder.text.setText(null != wordItem.getContent() ? wordItem.getContent() : wordItem.getWord());

        return convertView;
    }

    /**
     * Being static, the holder carries no hidden reference to the adapter instance.
     */
    private static class ViewHolder{
        TextView text;
    }
}
