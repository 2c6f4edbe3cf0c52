/*
 * Loads the videos of one course from Bmob, where video_type equals the EDU_CLASS intent extra,
 * oldest first by createdAt, and shows them in a list. Tapping a row opens the video detail screen
 * with the video's id, URL, title and cover image. A private Handler shows and hides a loading
 * dialog, driven by message codes sent before the query starts and when its callback arrives. The
 * query callback fills mLists and the click handler reads it by position.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.ixvevik.ai.smarttranslate.Adapter.EduVideoContentListAdapter;
import com.ixvevik.ai.smarttranslate.Module.EduVideoContentItemModel;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.bmobObject.EduVideoContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个课程（EDU_CLASS = 课程名）下的视频列表，按上传顺序排列；点击进入视频详情
 */
public class EduVideoListsActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = "EduVideoListsActivity";
    private ListView mListView = null;
    private EduVideoContentListAdapter mListAdapter = null;
    private ArrayList<EduVideoContentItemModel> mLists = null;
    private MyHandler mMyHandler = null;
    /**
     * Created once in onCreate; it is only shown or dismissed through MyHandler messages and in
     * onDestroy.
     */
    private Dialog mLoadProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_video_list);
        String eduClass = getIntent().getStringExtra("EDU_CLASS");
        // The course name serves both as the window title and as the query filter value; it is
        // null if the extra is missing.
        setTitle(eduClass);

        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        mLoadProgressDialog = DialogUtils.createLoadingDialog(this, "处理中...");
        mMyHandler = new MyHandler();
        mLists = new ArrayList<>();
        // The adapter is bound to this same list instance, so later additions only need
        // notifyDataSetChanged rather than a new adapter.
        mListAdapter = new EduVideoContentListAdapter(this, mLists);
        mListView.setAdapter(mListAdapter);
        getVideoLists(eduClass);
    }

    private void getVideoLists(String eduClass) {
        Message message = new Message();
        // Code 1000 asks the handler to show the loading dialog; the message is queued, so the
        // dialog appears after onCreate returns.
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
        BmobQuery<EduVideoContent> bmobQuery = new BmobQuery<EduVideoContent>();
        bmobQuery.addWhereEqualTo("video_type", eduClass);
        // Ascending order on createdAt puts the first-uploaded video at the top.
        bmobQuery.order("createdAt");
        bmobQuery.findObjects(new FindListener<EduVideoContent>() {
            @Override
            public void done(List<EduVideoContent> object, BmobException e) {
                Message message = new Message();
                // Code 1001 is sent before the error check, so the dialog is closed once the query
                // answers, whether it succeeded or failed.
                message.arg1 = 1001;
                mMyHandler.sendMessage(message);
                if (e == null) {
                    // Each server row is copied into a model, with the Bmob objectId used as the
                    // video id; an empty result leaves the list empty and shows no message.
                    for (int i = 0; i < object.size(); i++) {
                        EduVideoContentItemModel model = new EduVideoContentItemModel();
                        model.setVideo_id(object.get(i).getObjectId());
                        model.setVideo_title(object.get(i).getVideo_title());
                        model.setVideo_url(object.get(i).getVideo_url());
                        model.setVideo_image_url(object.get(i).getVideo_image_url());
                        mLists.add(model);
                    }
                    mListAdapter.notifyDataSetChanged();
                } else {
                    // Failures are only logged, and the user sees an empty list.
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mLists directly, which lines up with the rows because the adapter was
        // built on this same list.
        EduVideoContentItemModel model = mLists.get(position);
        Intent intent = new Intent(EduVideoListsActivity.this, EduVideoDetailActivity.class);
        intent.putExtra("EDU_VIDEO_ID", model.getVideo_id());
        intent.putExtra("EDU_VIDEO_URL", model.getVideo_url());
        intent.putExtra("EDU_TITLE", model.getVideo_title());
        intent.putExtra("EDU_VIDEO_IMAGE_URL", model.getVideo_image_url());
        startActivity(intent);
    }

    /**
     * arg1：1000 显示进度框，1001 关闭进度框
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    // Skipping show while finishing avoids putting a dialog on a window that is
                    // going away.
                    if (!isFinishing()) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    // The isShowing check avoids dismissing a dialog that was never shown, for
                    // example when the finishing check skipped code 1000.
                    if (mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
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
        // Dismissing here keeps the dialog from outliving the activity window if the query is
        // still pending at destroy.
        if (mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
    }
}
