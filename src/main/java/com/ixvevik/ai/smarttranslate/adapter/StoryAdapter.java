/*
 * Binds a caller-owned list of Story objects to a list widget, showing each story's title and
 * content in a row inflated from story_item. getView recycles row views with a ViewHolder kept in
 * the view's tag, so the child lookups happen once per inflated row. getCount, getItem and getView
 * all read the shared list directly, so the list must not be null and any change to it shows on
 * the next redraw.
 */
package com.ixvevik.ai.smarttranslate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.model.Story;

import java.util.ArrayList;

/**
 * 内部继承BaseAdapter，重写四个方法，以及定义数据源和上下文
 *
 */
public class StoryAdapter extends BaseAdapter {
    private String tag = "TxStoryListAdapter";
    private Context context = null;
    private ArrayList<Story> stories = null;

    public StoryAdapter(Context context, ArrayList<Story> values){
        this.context = context;
        this.stories = values;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return stories.get(position);
    }

    /**
     * item 的view创建以及优化
     * @param position item的位置
     * @param convertView 转换的view
     * @param parent 父组件对象
     * @return 返回item对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Out-of-range positions return convertView as given, possibly null, instead of throwing
        // from the list.
        if (stories.isEmpty() || stories.size() <= position) {
            return convertView;
        }

        Story story = stories.get(position);
        ViewHolder viewHolder = null;
        // A fresh row is inflated and tagged with its holder only when no recycled view is
        // offered; otherwise the stored holder is fetched from the tag.
        if (convertView == null) {
            //3.1 values对象创建item的View
            convertView = View.inflate(context, R.layout.story_item, null);
            //3.2 创建ViewHolder对象
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.story_title);
            viewHolder.content = convertView.findViewById(R.id.story_content);
            //3.3 用ViewHolder存储item各控件实例对象
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both fields are rewritten on every bind, so a recycled row never keeps another story's
        // text.
        viewHolder.title.setText(story.getTitle());
        viewHolder.content.setText(story.getContent());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list edits.
        return position;
    }

    private class ViewHolder{
        TextView title;
        TextView content;
    }
}
