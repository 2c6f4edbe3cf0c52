/*
 * Lists the words the current user has saved. It queries the Bmob UserCollectList table by the
 * stored user name, newest first, and copies each row's content into WordItem objects shown
 * through WordListAdapter. A loading dialog covers the query and is closed in the callback on both
 * success and failure.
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
import com.ixvevik.ai.smarttranslate.adapter.WordListAdapter;
import com.ixvevik.ai.smarttranslate.bmobObject.UserCollectList;
import com.ixvevik.ai.smarttranslate.model.WordItem;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：当前用户在单词页长按收藏的单词（Bmob 表 UserCollectList），最新的在前
 */
public class MyCollectWordsActivity extends Activity {
    private ArrayList<WordItem> wordList = new ArrayList<>();          //收藏的单词
    private WordListAdapter wordAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mycollect_words);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds the same wordList instance, so the callback only appends items and
        // calls notifyDataSetChanged.
        wordAdapter = new WordListAdapter(this, wordList);
        ((ListView) findViewById(R.id.lv_collect_list)).setAdapter(wordAdapter);

        //查询当前用户的收藏
        final Dialog loadDialog = DialogUtils.createLoadingDialog(this, "努力加载中...");
        loadDialog.show();
        BmobQuery<UserCollectList> query = new BmobQuery<>();
        // Only rows whose username equals the name held in UserSession are fetched.
        query.addWhereEqualTo("username", UserSession.getUserName(this));
        query.order("-createdAt");
        // At most 500 rows come back, so saved words older than the newest 500 are not shown.
        query.setLimit(500);
        query.findObjects(new FindListener<UserCollectList>() {
            @Override
            public void done(List<UserCollectList> list, BmobException e) {
                // Dismissed first so the dialog closes whatever the outcome.
                loadDialog.dismiss();
                if (e == null) {
                    // Only the content field is copied; other WordItem fields stay unset.
                    for (UserCollectList collect : list) {
                        WordItem wordItem = new WordItem();
                        wordItem.setContent(collect.getContent());
                        wordList.add(wordItem);
                    }
                    wordAdapter.notifyDataSetChanged();
                } else {
                    Log.e("MyCollectWordsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    // Failures are logged with the Bmob error code, and the user gets a short
                    // toast while the list stays empty.
                    Toast.makeText(MyCollectWordsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
