/*
 * Fills a list of word categories for the STUDY_EN_TYPE read from the intent: a local A–Z list for
 * types 0, 1 and 3, or up to 100 remote Bmob rows (HighWordClass for 2, MiddleWordClass for 4)
 * ordered by createdAt. Tapping an item opens StudyEnWordsActivity with the type and the tapped
 * word. The loading dialog and reloads run through MessageHandler, keyed by message arg1: 1002
 * shows the dialog, 1003 hides it, 1000 reloads. initViews must run before initState, because
 * initState attaches the adapter to the list view found there.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.View.SwipeRefreshView;
import com.ixvevik.ai.smarttranslate.adapter.WordListAdapter;
import com.ixvevik.ai.smarttranslate.bmobObject.HighWordClass;
import com.ixvevik.ai.smarttranslate.bmobObject.MiddleWordClass;
import com.ixvevik.ai.smarttranslate.model.WordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 背单词列表
 * 按类别显示单词分类，点击条目跳转到单词页面
 */
public class StudyEnListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    //头部控件
    private ImageView backButton = null;                            //返回按钮

    //背单词类型和下拉刷新控件
    private int studyType = 0;                                      //背单词类型
    private SwipeRefreshView refreshLayout = null;                  //下拉刷新
    private ListView wordListView = null;                           //单词列表
    private WordListAdapter wordAdapter = null;                     //词汇适配器
    /**
     * The adapter wraps this same list instance, so every load changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<WordItem> wordList = null;                    //词汇列表数据

    //异步消息
    private MessageHandler messageHandler = null;                    //异步消息handler
    private Dialog loadingDialog = null;                            //等待加载框

    /**
     * 初始化ui
     */
    private void initViews()
    {
        //头部按钮
        backButton = (ImageView)findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        //下拉刷新
        refreshLayout = (SwipeRefreshView)findViewById(R.id.study_eng_list_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_green, android.R.color.holo_blue_bright,com.bytedance.sdk.openadsdk.R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,android.R.color.holo_purple);
        refreshLayout.setItemCount(100);
        refreshLayout.measure(0,0);
        refreshLayout.setOnRefreshListener(this);

        //单词列表
        wordListView = (ListView)findViewById(R.id.word_list_view);
        wordListView.setOnItemClickListener(this);                //单词列表监听器
    }

    /**
     * 初始化数据
     */
    private void initState()
    {
        //获取传递过来的背单词类型
        studyType = getIntent().getExtras().getInt("STUDY_EN_TYPE", 0);       //背单词类型

        //等待提示框，消息异步处理
        loadingDialog = DialogUtils.createLoadingDialog(this,"努力加载中...");               //等待加载框
        // Created in onCreate on the main thread, so with the no-argument Handler constructor,
        // handleMessage runs on the UI thread even when the Bmob callbacks post to it.
        messageHandler = new MessageHandler();                                                        //消息异步处理器

        //显示单词
        wordList = new ArrayList<>();                                                                 //单词列表
        wordAdapter = new WordListAdapter(this,wordList);                                                 //单词适配器
        wordListView.setAdapter(wordAdapter);
        // Called after the adapter is attached so that notifyDataSetChanged reaches the list view.
        loadWords();
    }

    /**
     * 加载数据
     */
    private void loadWords()
    {
        // Letter types need no network and never show the loading dialog; any type other than 0 to
        // 4 leaves the list empty.
        if((studyType == 0) || (studyType == 1) || (studyType == 3))        //按字母分类
        {
            String[] words = {"A", "B", "C", "D","E","F","G","H","I","J","K","L","M","N","O","P","Q",
                    "R","S","T","U","V","W","X","Y","Z"};               //字母A~Z

            wordList.clear();                                               //清除数据
            // The bound of 26 matches the 26 entries of the letters array.
            for(int i = 0; i < 26;i++)                                         //逐个添加
            {
                String word = words[i];

                WordItem wordItem = new WordItem();
                wordItem.setWord(word);

                wordList.add(wordItem);
            }

            wordAdapter.notifyDataSetChanged();                                           //刷新数据
        }
        else if (studyType == 2)
        {
            //发送异步消息，显示等待框
            Message message = new Message();
            // arg1 1002 makes the handler show the loading dialog, unless the activity is
            // finishing.
            message.arg1 = 1002;
            messageHandler.sendMessage(message);

            //查询
            BmobQuery<HighWordClass> query = new BmobQuery<HighWordClass>();
            // Ascending by creation time and capped at 100 rows, so the list never holds more than
            // 100 categories.
            query.order("createdAt");
            query.setLimit(100);
            query.findObjects(new FindListener<HighWordClass>() {
                @Override
                public void done(List<HighWordClass> list, BmobException e) {
                    //关闭等待框
                    Message message = new Message();
                    // Posted before the error check, so the dialog is hidden on both success and
                    // failure.
                    message.arg1 = 1003;
                    messageHandler.sendMessage(message);

                    if(e==null){
                        // An empty result keeps the previous items on screen; notifyDataSetChanged
                        // still runs.
                        if(list.size() > 0)
                        {
                            wordList.clear();       //清空数据

                            for(int i = 0; i < list.size(); i++)
                            {
                                // Each row's word-class value becomes one list item; tapping it
                                // sends that text as STUDY_EN_WORD.
                                String word = list.get(i).getWordClass();

                                WordItem wordItem = new WordItem();
                                wordItem.setWord(word);

                                wordList.add(wordItem);
                            }
                        }

                        wordAdapter.notifyDataSetChanged();
                    }else{
                        Log.e("StudyEnListActivity","失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        }
        else if(studyType == 4)
        {
            //发送异步消息，显示等待框
            Message message = new Message();
            message.arg1 = 1002;
            messageHandler.sendMessage(message);

            //查询
            BmobQuery<MiddleWordClass> query = new BmobQuery<MiddleWordClass>();
            query.order("createdAt");
            query.setLimit(100);
            // Same flow as type 2, but querying MiddleWordClass rows.
            query.findObjects(new FindListener<MiddleWordClass>() {
                @Override
                public void done(List<MiddleWordClass> list, BmobException e) {
                    //关闭等待框
                    Message message = new Message();
                    message.arg1 = 1003;
                    messageHandler.sendMessage(message);

                    if(e==null){
                        if(list.size() > 0)
                        {
                            wordList.clear();       //清空数据

                            for(int i = 0; i < list.size(); i++)
                            {
                                String word = list.get(i).getWordClass();

                                WordItem wordItem = new WordItem();
                                wordItem.setWord(word);

                                wordList.add(wordItem);
                            }
                        }

                        wordAdapter.notifyDataSetChanged();
                    }else{
                        // On failure only a log is written; the list keeps whatever it showed
                        // before.
                        Log.e("StudyEnListActivity","失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnBack:                      //返回按钮
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_eng_list_pad);    //加载布局
        initViews();                                    //初始化控件
        initState();                                    //初始化数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still open from an unfinished query is dismissed when the screen closes.
        if(null != loadingDialog && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Guards against a position outside the current list, for example after a reload cleared
        // and refilled it.
        if((!wordList.isEmpty()) && (wordList.size() > position)) {
            WordItem wordItem = wordList.get(position);                     //单词对象

            Intent intent = new Intent(this, StudyEnWordsActivity.class);
            // The type is forwarded so the next screen knows which category source the word came
            // from.
            intent.putExtra("STUDY_EN_TYPE", studyType);                    //背单词类型
            intent.putExtra("STUDY_EN_WORD", wordItem.getWord());        //单词
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        Message message = new Message();
        message.arg1 = 1000;
        // The reload is posted as 1000; the spinner is stopped right after posting, without
        // waiting for the remote query, so the loading dialog is the only progress shown for types
        // 2 and 4.
        messageHandler.sendMessage(message);

        //刷新完成
        refreshLayout.setRefreshing(false);
    }

    //异步消息
    private class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // The switch handles only the arg1 codes 1000, 1002 and 1003; any other value is
            // ignored.
            switch (message.arg1)
            {
                case 1000:                    //刷新数据
                    loadWords();
                    break;
                case 1002:                    //开始加载列表
                    // Showing a dialog on a finishing activity is skipped, since a query started
                    // just before closing can still post 1002.
                    if(!isFinishing()) {
                        // 弹出等待框
                        if(null != loadingDialog)
                        {
                            loadingDialog.show();
                        }
                    }
                    break;
                case 1003:                    //加载列表结束
                    if(null != loadingDialog && loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    }
}
