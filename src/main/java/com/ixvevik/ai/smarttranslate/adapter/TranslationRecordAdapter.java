/*
 * Binds a caller-owned list of TranslationRecord objects to a list widget, one row per record with
 * source text, a language line and target text. Rows are recycled through a ViewHolder stored as
 * the view's tag. The list is read directly on each call, so edits to it appear on the next redraw
 * and a null list fails.
 */
package com.ixvevik.ai.smarttranslate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.model.TranslationRecord;

import java.util.ArrayList;

public class TranslationRecordAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<TranslationRecord> items = null;

    public TranslationRecordAdapter(Context context, ArrayList<TranslationRecord> items){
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

        // An out-of-range position returns convertView unchanged, which may be null.
        if (items.isEmpty() || items.size() <= position) {
            return convertView;
        }

        TranslationRecord item = items.get(position);
        ViewHolder holder = null;
        // A new row is inflated and its three text views cached only when nothing is recycled;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            //3.1 values对象创建item的View
            convertView = View.inflate(context, R.layout.translation_record_item, null);
            //3.2 创建ViewHolder对象
            holder = new ViewHolder();
            holder.sourceText = convertView.findViewById(R.id.item_source_text);
            holder.languages = convertView.findViewById(R.id.item_languages);
            holder.targetText = convertView.findViewById(R.id.item_target_text);
            //3.3 用ViewHolder存储item各控件实例对象
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sourceText.setText(item.getSourceText());
        // The language line shows only when both languages are set: "en" and "zh" become "en ->
        // zh". If either is null or empty the line is blanked, which also clears text left from a
        // recycled row.
        if(TextUtils.isEmpty(item.getFromLanguage()) || TextUtils.isEmpty(item.getToLanguage())){
            holder.languages.setText("");
        }else{
            holder.languages.setText(item.getFromLanguage() + " -> " + item.getToLanguage());
        }

        holder.targetText.setText(item.getTargetText());

        return convertView;
    }

    private class ViewHolder{
        TextView languages;
        TextView sourceText;
        TextView targetText;
    }
}
