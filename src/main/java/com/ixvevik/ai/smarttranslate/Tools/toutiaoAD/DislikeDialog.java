/*
 * Shows an ad dislike dialog as a plain list of reason names. Tapping a row closes the dialog and
 * passes the matching FilterWord to the registered callback.
 */
package com.ixvevik.ai.smarttranslate.Tools.toutiaoAD;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的广告“不感兴趣”弹框：列出原因，点击后回调并关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        // names is built in the same order as words, so a list position indexes straight back into
        // words.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed even when no callback is set, and any callback runs after
            // the dismissal.
            dismiss();
            if (mOnDislikeItemClick != null) {
                mOnDislikeItemClick.onItemClick(words.get(position));
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }
}
