/*
 * Shows one educational video and its comment thread. The video player and two ad slots sit in a
 * list header above comments fetched from the Bmob CommentLists table, filtered by the video's id.
 * onCreate builds the views, then initData reads the id, URL, title and poster from the launching
 * Intent, sets up the player and starts the first comment query. Comment queries and posts run
 * asynchronously and send MyHandler arg1 codes that show or dismiss one shared loading dialog. Ads
 * are requested only when MediaUtils.needsAutoStartPermission() returns true, and a preloaded
 * full-screen ad is shown at the first video pause.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.jzvd.Jzvd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.ai.smarttranslate.Adapter.ReplyListAdapter;
import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.Listener.IVideoPlayListener;
import com.ixvevik.ai.smarttranslate.Module.ReplyItemModel;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Support.MyJzvdStd;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.DislikeDialog;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.ixvevik.ai.smarttranslate.View.SwipeRefreshView;
import com.ixvevik.ai.smarttranslate.bmobObject.CommentLists;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener for the back and send buttons, as the pull-to-refresh listener
 * for the comment list, and as the IVideoPlayListener handed to the player.
 */
public class EduVideoDetailActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IVideoPlayListener {
    private static final String TAG = "VideoDetailActivity";

    private ImageView mBackImageView = null;
    private TextView mTitleTextView = null;
    /**
     * Key that ties comments to this video: getReplyLists filters on it and gotoComment stamps it
     * on each new comment; it stays "" when the Intent carries no extras.
     */
    private String mDetailId = "";
    private String mVideoUrl = "";
    private View mHeadView = null;
    private MyJzvdStd mMyJzvdStd = null;

    private SwipeRefreshView mSwipeRefreshView = null;
    private ListView mListView = null;
    private ReplyListAdapter mReplyListAdapter = null;
    /**
     * Backing list shared with mReplyListAdapter; it is mutated in place and followed by
     * notifyDataSetChanged, so the adapter never needs to be recreated.
     */
    private ArrayList<ReplyItemModel> mReplyItemModelLists = null;
    private EditText mCommentEditText = null;
    private Button mCommentButton = null;
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;

    private TTAdNative mTTAdNative;
    private FrameLayout mTTBannerContainer;
    private TTNativeExpressAd mTTBannerAd;
    private FrameLayout mTTNativeContainer;
    private TTNativeExpressAd mTTNativeAd;

    /**
     * Null until the full-screen ad finishes loading, and set back to null once it has been shown,
     * so it appears at most once per activity instance.
     */
    private TTFullScreenVideoAd mTTFullVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_edu_video);
        // initView must run first because initData writes into the title view and player and sets
        // the list adapter.
        initView();
        initData();

        //广告
        if (MediaUtils.needsAutoStartPermission()) {
            // The three ad requests are independent and asynchronous; each fills its own
            // container, or field, when its callback arrives.
            addTTBannerAd();
            addTTNativeAd();
            loadTTFullScreenVideoAd();
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mTitleTextView = findViewById(R.id.title_tv);
        mCommentEditText = findViewById(R.id.comment_edittext);
        mCommentButton = findViewById(R.id.send_button);
        mCommentButton.setOnClickListener(this);

        // Inflated without a parent so it can be attached as the list header, which makes the
        // player and both ad containers scroll together with the comments.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_video_detail_headview, null, false);

        //广告
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        mTTBannerContainer = mHeadView.findViewById(R.id.tt_banner_container);
        mTTNativeContainer = mHeadView.findViewById(R.id.tt_native_container);

        mMyJzvdStd = mHeadView.findViewById(R.id.jz_video);
        // The activity is passed for both arguments; as an IVideoPlayListener, its onVideoPause
        // below is the hook that shows the full-screen ad.
        mMyJzvdStd.initJzvdStd(this, this);

        mSwipeRefreshView = findViewById(R.id.reply_SwipeRefreshView);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(100);
        mSwipeRefreshView.measure(0, 0);
        mSwipeRefreshView.setOnRefreshListener(this);
        mListView = findViewById(R.id.reply_listView);
        // Added as a non-selectable header, and before initData calls setAdapter, so the header is
        // in place when the adapter is attached.
        mListView.addHeaderView(mHeadView, null, false);
    }

    private void initData() {
        // Created on the main thread, so its handleMessage runs on the UI thread even when a
        // message is sent from a network callback.
        mMyHandler = new MyHandler();
        mLoadProgressDialog = DialogUtils.createLoadingDialog(this, "处理中...");
        // Both checks are needed because getExtras() returns null when the Intent has no extras;
        // in that case the title, player and poster are left unset.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mDetailId = getIntent().getExtras().getString("EDU_VIDEO_ID", "");
            mVideoUrl = getIntent().getExtras().getString("EDU_VIDEO_URL", "");
            String title = getIntent().getExtras().getString("EDU_TITLE", "");
            mTitleTextView.setText(title);
            mMyJzvdStd.setUp(mVideoUrl, title);
            // fit() scales the poster to the size of the player's poster view; an empty URL from
            // the default is passed straight to Picasso.
            Picasso.with(this).load(getIntent().getExtras().getString("EDU_VIDEO_IMAGE_URL", "")).fit().into(mMyJzvdStd.posterImageView);
        }

        // The list starts empty and is attached before the query, so the header shows at once and
        // comments appear when getReplyLists completes.
        mReplyItemModelLists = new ArrayList<>();
        mReplyListAdapter = new ReplyListAdapter(this, mReplyItemModelLists);
        mListView.setAdapter(mReplyListAdapter);

        //开始获取信息
        getReplyLists();
    }

    @Override
    public void onVideoPause() {
        Log.i(TAG, "---onVideoPause---");
        // The same gate as in onCreate; without it, mTTFullVideoAd could never have been loaded
        // anyway.
        if (MediaUtils.needsAutoStartPermission()) {
            if (mTTFullVideoAd != null) {
                //视频暂停时展示已加载的全屏视频广告，只展示一次
                mTTFullVideoAd.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                // Clearing the field after the show is what makes later pauses skip the ad; no new
                // ad is requested afterwards.
                mTTFullVideoAd = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when the player consumes the press itself, for example to
        // leave fullscreen, in which case the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the activity leaves the foreground, so the video
        // does not keep playing behind other screens.
        Jzvd.releaseAllVideos();
    }

    /**
     * Its only job is to show or hide mLoadProgressDialog in response to the arg1 codes sent by
     * getReplyLists and gotoComment.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1000 shows the dialog; 1001 (request finished) and 1004 (save failed) both dismiss
            // it. Any other code is ignored.
            switch (msg.arg1) {
                case 1000:
                    // Skips showing the dialog while the activity is finishing, since showing a
                    // dialog over a closing window is not allowed.
                    if (!isFinishing()) {
                        if (null != mLoadProgressDialog) {
                            mLoadProgressDialog.show();
                        }
                    }
                    break;
                case 1001:
                case 1004:
                    if (null != mLoadProgressDialog) {
                        // The isShowing check makes repeated dismiss codes harmless, for example
                        // the 1001 that a successful post sends just before getReplyLists starts a
                        // new query.
                        if (mLoadProgressDialog.isShowing()) {
                            mLoadProgressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the displayed comments with the server's current list for mDetailId. It shows the
     * loading dialog first, and the callback dismisses it whether the query succeeds or fails.
     */
    private void getReplyLists() {
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);

        BmobQuery<CommentLists> bmobQuery = new BmobQuery<>();
        bmobQuery.addWhereEqualTo("objectDetailId", mDetailId);
        // The leading minus sorts by createdAt descending, so the newest comment is first in the
        // list.
        bmobQuery.order("-createdAt");
        bmobQuery.findObjects(new FindListener<CommentLists>() {
            @Override
            public void done(List<CommentLists> list, BmobException e) {
                Message message = new Message();
                message.arg1 = 1001;
                // Dismissal is sent before the error check so a failed query never leaves the
                // dialog on screen.
                mMyHandler.sendMessage(message);
                if (e == null) {
                    // Clearing before refilling keeps repeated refreshes from duplicating rows; an
                    // empty result leaves the list empty.
                    mReplyItemModelLists.clear();
                    for (int i = 0; i < list.size(); i++) {
                        ReplyItemModel model = new ReplyItemModel();
                        model.setReply_id(list.get(i).getObjectId());
                        model.setReply_name(list.get(i).getUsername());
                        model.setReply_message(list.get(i).getCommentContent());
                        // Each server row is copied into a ReplyItemModel with its object id,
                        // username, content and creation time, in server order.
                        model.setReply_time(list.get(i).getCreatedAt());
                        mReplyItemModelLists.add(model);
                    }
                    mReplyListAdapter.notifyDataSetChanged();
                } else {
                    // On failure the previously shown comments are kept unchanged.
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        //刷新包含的流程：清空原有数据+重新获取数据
        getReplyLists();
        // Stops only the swipe spinner; the query's progress is shown by the loading dialog that
        // getReplyLists opens.
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.send_button:
                gotoComment();
                break;
        }
    }

    /**
     * Posts the typed text as a new comment for this video, then reloads the list on success.
     */
    private void gotoComment() {
        // Empty input shows a toast and returns before any message is sent, so no dialog appears.
        if (TextUtils.isEmpty(mCommentEditText.getText().toString())) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
        CommentLists comment = new CommentLists();
        comment.setObjectDetailId(mDetailId);
        // Falls back to a fixed guest label when GlobalInfo has no stored user name.
        if (TextUtils.isEmpty(GlobalInfo.getUserName(this))) {
            comment.setUsername("游客");
        } else {
            comment.setUsername(GlobalInfo.getUserName(this));
        }
        comment.setCommentContent("" + mCommentEditText.getText().toString());
        comment.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                // On success the input is cleared and the list reloaded, so the new comment
                // appears at the top given the descending sort.
                if (e == null) {
                    Message message = new Message();
                    message.arg1 = 1001;
                    mMyHandler.sendMessage(message);
                    mCommentEditText.setText("");
                    //刷新列表
                    getReplyLists();
                } else {
                    // Code 1004 only dismisses the dialog; the typed text stays in the box so the
                    // user can send again.
                    Message message = new Message();
                    message.arg1 = 1004;
                    mMyHandler.sendMessage(message);
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    /**
     * Requests banner ads and shows one of them in the header's banner container once it has
     * rendered.
     */
    private void addTTBannerAd() {
        // Clears any earlier banner before a new request, so the container never holds two.
        mTTBannerContainer.removeAllViews();
        String bannerId;
        // nextInt(6) yields 0 to 5. Values 1, 3 and 5 each pick a dedicated code id, and 0, 2 and
        // 4 fall through to the last id, so that id is chosen with probability 3/6 and each of the
        // others with 1/6.
        int random=new Random().nextInt(6);
        if (random==1){
            bannerId="945103523";
        }else if (random==3){
            bannerId="945103524";
        }else if (random==5){
            bannerId="945103526";
        }else {
            bannerId="945130702";
        }
        // Up to two ads are asked for; one of those returned is picked at random below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // A load error leaves the banner container empty.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The index always lies in range: with two ads returned, nextInt(2) gives 0 or 1,
                // and with one ad it is always 0.
                int random = new Random().nextInt(ads.size());
                mTTBannerAd = ads.get(random);
                bindBannerAdListener(mTTBannerAd);
                // The listener is bound before render(), because the rendered view only reaches
                // the container through onRenderSuccess.
                mTTBannerAd.render();
            }
        });
    }



    /**
     * Wires the banner's render, click and dislike callbacks; download progress callbacks are
     * attached only for download-type ads.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                // Replaces whatever is in the container with the newly rendered view.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });

        // false selects the SDK's default dislike popup rather than the custom DislikeDialog
        // branch.
        bindDislikeBannerAd(ad,false);

        //4 为下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            // Non-download ads need no download listener, so binding stops here.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");

            }
        });
    }

    /**
     * Whichever dislike path is used, a choice made by the user empties the banner container,
     * which hides the ad.
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad,boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // The custom dialog needs filter words to list; without any, no dislike handling is
            // attached at all.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "点击 " + filterWord.getName());
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "点击 " + value);
                // Choosing a dislike reason removes the banner; cancelling leaves it in place.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * 显示广告
     */
    private void addTTNativeAd() {
        // Same flow as addTTBannerAd, but with a single fixed code id, the native-express load
        // call and the native container.
        mTTNativeContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945130784")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                mTTNativeContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                int random = new Random().nextInt(ads.size());
                // Kept in a field so onDestroy can release it.
                mTTNativeAd = ads.get(random);
                bindAdListener(mTTNativeAd);
                mTTNativeAd.render();
            }
        });
    }

    /**
     * Mirrors bindBannerAdListener, except that rendered views and dislike removals go to the
     * native container instead of the banner container.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                mTTNativeContainer.removeAllViews();
                mTTNativeContainer.addView(view);
            }
        });

        bindDislike(ad, false);
        //4 为下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载中，点击暂停");

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");

            }
        });
    }

    /**
     * Same two dislike paths as bindDislikeBannerAd, acting on the native container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "点击 " + filterWord.getName());
                    mTTNativeContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "点击 " + value);
                mTTNativeContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * Only preloads the full-screen ad; nothing is shown here, and onVideoPause decides when it
     * appears.
     */
    private void loadTTFullScreenVideoAd() {
        //step4:创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945146289")//广告位id
                .setExpressViewAcceptedSize(500, 500)//期望视频的播放器的大小 单位dp
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放器的方向
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "FullVideoAd loaded");
                // Storing the ad is the signal that onVideoPause reads; if loading fails, the
                // field stays null and no full-screen ad is shown.
                mTTFullVideoAd = ad;
                mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e(TAG, "FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG, "FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "FullVideoAd skipped");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e(TAG, "FullVideoAd video cached");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only ads whose load returned at least one item were assigned, so the null checks cover
        // slots that failed or never loaded.
        if (mTTBannerAd != null){
            mTTBannerAd.destroy();
        }
        if (mTTNativeAd != null){
            mTTNativeAd.destroy();
        }
        System.gc();
    }


}
