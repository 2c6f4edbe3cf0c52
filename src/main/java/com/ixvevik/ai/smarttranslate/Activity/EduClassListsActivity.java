/*
 * Lists education video classes from the Bmob backend, 20 per page and newest first, in a ListView
 * inside a pull-to-refresh view with load-more. Every load goes through MyHandler: a refresh posts
 * 1000 and a load-more posts 1001, and both end in getInitData. getInitData posts 1002 to show the
 * loading dialog before querying, and 1003 from the result callback to hide it. A successful
 * refresh replaces the rows, while a load-more appends them and advances the page counter. Tapping
 * a row opens EduVideoListsActivity for that class, and the back key needs two presses within two
 * seconds to close.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.ixvevik.ai.smarttranslate.Adapter.EduClassListAdapter;
import com.ixvevik.ai.smarttranslate.Module.EduClassItemModel;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.View.SwipeRefreshView;
import com.ixvevik.ai.smarttranslate.bmobObject.EduVideoType;

import java.util.ArrayList;
import java.util.List;

public class EduClassListsActivity extends Activity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {
    private static final String TAG = "EduClassListsActivity";
    private SwipeRefreshView mSwipeRefreshView = null;
    private ListView mListView = null;
    private EduClassListAdapter mListAdapter = null;
    private ArrayList<EduClassItemModel> mLists = null;
    /**
     * Number of pages loaded. It is set to 1 after a refresh and raised after each successful
     * load-more; the skip for the next page is this value times 20.
     */
    private int mCurrentPage = 1;
    /**
     * Built in initData on the main thread, so its messages, including those from query callbacks,
     * are handled on the main thread.
     */
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edu_class_list);

        initView();
        initData();
    }

    private void initView() {
        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipeRefreshView);
        mSwipeRefreshView
                .setColorSchemeResources(R.color.color_theme, android.R.color.holo_blue_bright,
                        R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                        android.R.color.holo_red_dark, android.R.color.holo_purple);
        // Uses the same 20 as the query page size.
        mSwipeRefreshView.setItemCount(20);
        mSwipeRefreshView.measure(0, 0);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        mLoadProgressDialog = DialogUtils.createLoadingDialog(this, "处理中...");
        mMyHandler = new MyHandler();
        mLists = new ArrayList<>();
        mListAdapter = new EduClassListAdapter(this, mLists);
        mListView.setAdapter(mListAdapter);
        getInitData(false);
    }

    /**
     * Posts 1002 first, so the loading dialog is shown before the query starts.
     */
    private void getInitData(final boolean isMore) {
        Message message = new Message();
        message.arg1 = 1002;
        mMyHandler.sendMessage(message);
        BmobQuery<EduVideoType> bmobQuery = new BmobQuery<EduVideoType>();
        bmobQuery.order("-createdAt");
        bmobQuery.setLimit(20);
        //加载更多时跳过已加载的页
        if(isMore){
            // For example, with mCurrentPage 1 the skip is 20 and rows 21 to 40 are fetched; on
            // success the page becomes 2 and the next skip is 40.
            bmobQuery.setSkip(mCurrentPage*20);
        }
        bmobQuery.findObjects(new FindListener<EduVideoType>() {
            @Override
            public void done(List<EduVideoType> object, BmobException e) {
                Message message = new Message();
                message.arg1 = 1003;
                mMyHandler.sendMessage(message);
                if (e == null) {
                    if(isMore){
                        mCurrentPage++;
                    } else {
                        // The page count restarts and the list is cleared only once a refresh
                        // succeeds, so on error the old rows stay visible and load-more goes on
                        // after them.
                        mCurrentPage = 1;
                        mLists.clear();
                    }
                    // An empty result adds nothing, but the adapter is still notified, so a
                    // refresh that returns no rows leaves an empty list.
                    if(object.size()>0){
                        for(int i=0;i<object.size();i++){
                            EduClassItemModel model  = new EduClassItemModel();
                            // Copies each backend object into a model for the adapter; the class
                            // name from getVideo_type is what a tap later passes on.
                            model.setObject_id(object.get(i).getObjectId());
                            model.setClass_name(object.get(i).getVideo_type());
                            model.setClass_describe(object.get(i).getClass_describe());
                            model.setNumber(object.get(i).getNumber());
                            model.setHead_url(object.get(i).getHead_url());
                            mLists.add(model);
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                } else {
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
        // The spinner is stopped at once; the loading dialog shows progress instead.
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        Message message = new Message();
        message.arg1 = 1001;
        mMyHandler.sendMessage(message);
        mSwipeRefreshView.setLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header views, so the header count is subtracted; e.g. with one header,
        // position 0 gives -1 and is ignored by the checks below.
        int listPosition = position-mListView.getHeaderViewsCount();
        if(!mLists.isEmpty()){
            if(mLists.size() > listPosition){
                if(listPosition > -1){
                    EduClassItemModel model = mLists.get(listPosition);
                    Intent intent = new Intent(EduClassListsActivity.this,EduVideoListsActivity.class);
                    // The next screen receives the class name under the key "EDU_CLASS".
                    intent.putExtra("EDU_CLASS",model.getClass_name());
                    startActivity(intent);
                }
            }
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    getInitData(false);
                    break;
                case 1001:
                    getInitData(true);
                    break;
                case 1002:
                    // The dialog is not shown once the activity is finishing, since its window is
                    // going away.
                    if (!isFinishing()){
                        if(null!=mLoadProgressDialog){
                            mLoadProgressDialog.show();
                        }
                    }
                    break;
                case 1003:
                    if(null!=mLoadProgressDialog){
                        if(mLoadProgressDialog.isShowing()){
                            mLoadProgressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=mLoadProgressDialog){
            if(mLoadProgressDialog.isShowing()){
                mLoadProgressDialog.dismiss();
            }
        }
        System.gc();
    }

    /**
     * Time of the last press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // For example, a press at time t shows the hint; another at t+1500 ms finishes the
            // activity, but one at t+2500 ms shows the hint again and resets the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
