/*
 * Shows the daily English entries. It fetches the TxEnDay table from Bmob, newest first, copies
 * each row's title and content into Story objects and displays them through StoryAdapter. A
 * loading dialog covers the query and is closed in the callback before the result is checked.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.adapter.StoryAdapter;
import com.ixvevik.ai.smarttranslate.bmobObject.TxEnDay;
import com.ixvevik.ai.smarttranslate.model.Story;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日英语：Bmob 表 TxEnDay 的条目（标题 + 内容），最新的在前
 */
public class TxEnListsActivity extends Activity {
    private ArrayList<Story> stories = new ArrayList<>();              //每日英语条目
    private StoryAdapter storyAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_txenday_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bound to the same stories list that the callback fills, so notifyDataSetChanged is
        // enough to refresh the rows.
        storyAdapter = new StoryAdapter(this, stories);
        ((ListView) findViewById(R.id.lv_story_list)).setAdapter(storyAdapter);

        final Dialog loadDialog = DialogUtils.createLoadingDialog(this, "努力加载中...");
        loadDialog.show();
        BmobQuery<TxEnDay> query = new BmobQuery<>();
        // The minus sign makes the createdAt order descending, so the latest entry comes first.
        query.order("-createdAt");
        // Caps the fetch at 500 rows; entries older than the newest 500 do not appear.
        query.setLimit(500);
        query.findObjects(new FindListener<TxEnDay>() {
            @Override
            public void done(List<TxEnDay> list, BmobException e) {
                // Dismissed before the error check so the dialog closes on both success and
                // failure.
                loadDialog.dismiss();
                if (e == null) {
                    for (TxEnDay day : list) {
                        Story story = new Story();
                        story.setTitle(day.getTitle());
                        story.setContent(day.getContent());
                        stories.add(story);
                    }
                    storyAdapter.notifyDataSetChanged();
                } else {
                    Log.e("TxEnListsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    // On failure the user gets a toast and the list stays empty.
                    Toast.makeText(TxEnListsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
