/*
 * Shows the translation records whose wxUserNick matches the user name stored in GlobalInfo,
 * newest first and 20 per query, with pull-to-refresh, load-more paging and a tap that opens one
 * record in RecordItemActivity. The refresh and load-more callbacks post coded messages to
 * MyHandler, which calls getInitData. getInitData in turn posts the codes that show and hide the
 * loading dialog around each query. mCurrentPage, mFileItemLists and the adapter are shared state:
 * the query callback appends to or replaces the list, then notifies the adapter. When
 * MediaUtils.needsAutoStartPermission() returns true, two banner ads from different SDKs are
 * loaded as well, and clicking one of them awards points.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.ai.smarttranslate.Adapter.RecordListAdapter;
import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.Module.FileItem;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.DislikeDialog;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.ixvevik.ai.smarttranslate.View.SwipeRefreshView;
import com.ixvevik.ai.smarttranslate.bmobObject.WXUserRecord;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TranslateRecordListActivity extends Activity implements View.OnClickListener,
                                                        AdapterView.OnItemClickListener,
                                                        UnifiedBannerADListener,
                                                        SwipeRefreshLayout.OnRefreshListener,
                                                        SwipeRefreshView.OnLoadMoreListener {
    private static final String TAG = "TranslateRecordList";
    //返回按钮
    private ImageView mBackImageView = null;
    //下拉刷新布局
    private SwipeRefreshView mSwipeRefreshView = null;
    //列表
    private ListView mFileListView = null;
    //列表适配器
    private RecordListAdapter mFileListAdapter = null;
    //翻译记录列表
    private ArrayList<FileItem> mFileItemLists = null;
    //消息处理对象
    private MyHandler mMyHandler = null;
    //进度条对话框
    private Dialog mLoadProgressDialog = null;
    //当前页数
    private int mCurrentPage = 1;
    //广告盛放布局
    private ViewGroup mBannerContainer = null;
    //广点通广告对象
    private UnifiedBannerView mUnifiedBannerView = null;

    //TT对象
    private TTAdNative mTTAdNative;
    //TT横幅广告
    private FrameLayout mTTBannerContainer;
    //TT横幅广告对象
    private TTNativeExpressAd mTTBannerAd;

    /**
     * initView must run first: initData binds the adapter to mFileListView, and addTTBannerAd uses
     * mTTAdNative and mTTBannerContainer, all of which initView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_path);
        //初始化控件
        initView();
        initData();
        // Both banners are loaded only in this branch. Otherwise mUnifiedBannerView and
        // mTTBannerAd stay null, and onDestroy skips their cleanup.
        if(MediaUtils.needsAutoStartPermission()){
            //显示穿山甲广告
            addTTBannerAd();
            //显示广点通广告
            this.getBanner().loadAD();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //获取返回按钮
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mSwipeRefreshView = findViewById(R.id.swipeRefreshView);
        // 设置下拉进度的颜色
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme,
                android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        // The 20 passed here is the same number as the page size set by query.setLimit(20) in
        // getInitData.
        mSwipeRefreshView.setItemCount(20);
        mSwipeRefreshView.measure(0, 0);
        // This activity handles both gestures. Each callback only posts a message, so the query
        // starts after the callback has returned.
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
        //获取文本列表
        mFileListView = findViewById(R.id.file_listview);
        //添加监听事件
        mFileListView.setOnItemClickListener(this);
        mBannerContainer = findViewById(R.id.adcontent);
        mTTBannerContainer = findViewById(R.id.tt_banner_container);
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(TranslateRecordListActivity.this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取进度条
        mLoadProgressDialog = DialogUtils.createLoadingDialog(this, "努力加载中...");
        //创建消息处理对象
        mMyHandler = new MyHandler();
        //创建文本列表对象
        mFileItemLists = new ArrayList<>();
        //文本列表适配器
        mFileListAdapter = new RecordListAdapter(this, mFileItemLists);
        //文本列表绑定适配器
        mFileListView.setAdapter(mFileListAdapter);
        // The first load uses isMore false, so mCurrentPage is 1 and the list is replaced rather
        // than extended.
        getInitData(false);
    }

    /**
     * 获取翻译记录数据
     *
     * @param isMore 是否加载下一页
     */
    private void getInitData(final boolean isMore) {
        // Code 1002 makes MyHandler show the loading dialog. The message is queued, so the dialog
        // appears when the looper handles it, not inside this call.
        Message message = new Message();
        message.arg1 = 1002;
        mMyHandler.sendMessage(message);
        // A refresh resets paging before the query runs. A load-more keeps mCurrentPage as the
        // number of pages already shown.
        if(!isMore) {
            mCurrentPage = 1;
        }
        BmobQuery<WXUserRecord> query = new BmobQuery<>();
        // The "-" prefix sorts by createdAt in descending order, so the newest records come first.
        // Results are limited to the current user's nick and to 20 rows per request.
        query.order("-createdAt");
        query.addWhereEqualTo("wxUserNick", GlobalInfo.getUserName(this));
        query.setLimit(20);
        if(isMore){
            // The skip is pages-shown times 20. After the first page mCurrentPage is 1, so a
            // load-more skips 20 and fetches records 21 to 40. On success mCurrentPage becomes 2,
            // and the next load-more skips 40.
            query.setSkip(mCurrentPage*20);   //跳过多少条数据
        }
        query.findObjects(new FindListener<WXUserRecord>() {
            @Override
            public void done(List<WXUserRecord> list, BmobException e) {
                //取消进度条对话框加载
                Message message = new Message();
                // Code 1003 hides the dialog for every outcome, success or error, before the
                // result is examined.
                message.arg1 = 1003;
                mMyHandler.sendMessage(message);
                // An empty load-more page leaves both the list and mCurrentPage unchanged, so the
                // next load-more requests the same offset again.
                if(e ==null) {
                    // The old rows are cleared only when a refresh returns data, not before the
                    // query, so the previous list stays on screen while the request runs.
                    if(list.size() > 0) {
                        if(isMore) {
                            mCurrentPage++;
                        }else{
                            mFileItemLists.clear();
                        }
                        // Each WXUserRecord is copied into a FileItem. The object id becomes the
                        // file id later passed to RecordItemActivity, and createdAt becomes the
                        // save time.
                        for (int i = 0; i < list.size(); i++) {
                            FileItem fileItem = new FileItem();
                            fileItem.setFileId(list.get(i).getObjectId());
                            fileItem.setFileContent(list.get(i).getResultContent());
                            fileItem.setLanguage(list.get(i).getLanguage());
                            fileItem.setToLanguage(list.get(i).getToLanguage());
                            fileItem.setFileSaveTime(list.get(i).getCreatedAt());
                            mFileItemLists.add(fileItem);
                        }
                    }else if(!isMore){
                        //刷新没有数据时清空列表
                        mFileItemLists.clear();
                    }
                    //刷新数据
                    mFileListAdapter.notifyDataSetChanged();
                }
                else{
                    // On failure the error is only logged: the list and page count stay as they
                    // were, and the adapter is not notified.
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }

        });
    }

    /**
     * Nothing extra happens on resume. Reloading is done in onRestart, which runs when the
     * activity returns from being stopped, not on first launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    //从记录详情返回时重新加载，已删除的记录不再显示
    @Override
    protected void onRestart() {
        super.onRestart();
        getInitData(false);
    }

    /**
     * 单击事件监听
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_back_imageView){
            finish();
        }
    }

    /**
     * 列表项单击事件
     *
     * @param parent The AbsListView where the click happened
     * @param view The view within the AbsListView that was clicked
     * @param position The position of the view in the list
     * @param id The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the list size are ignored, so only rows backed by a FileItem open
        // the detail screen.
        if (!mFileItemLists.isEmpty() && mFileItemLists.size()>position) {
            FileItem fileItem = mFileItemLists.get(position);
            Intent intent = new Intent(this, RecordItemActivity.class);
            // Only the record's object id is passed, under the TRANSLATE_RECORD_ITEM_ID extra key.
            intent.putExtra("TRANSLATE_RECORD_ITEM_ID", fileItem.getFileId());
            startActivity(intent);
        }
    }

    /**
     * Empty override: pointer-capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * 下拉刷新回调函数
     */
    @Override
    public void onRefresh() {
        // The refresh spinner is turned off at once rather than when data arrives. Progress is
        // shown by the loading dialog that getInitData posts instead.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
        mSwipeRefreshView.setRefreshing(false);
    }

    /**
     * 上拉加载回调函数
     */
    @Override
    public void onLoadMore() {
        // Code 1001 makes MyHandler call getInitData(true). setLoading(false) then clears the
        // load-more state without waiting for the query.
        Message message = new Message();
        message.arg1 = 1001;
        mMyHandler.sendMessage(message);
        mSwipeRefreshView.setLoading(false);
    }

    /**
     * 获取广告调度器对象
     *
     * @return 广告调度器
     */
    private UnifiedBannerView getBanner() {
        // At most one banner lives in the container: an earlier one is removed and destroyed
        // before the new view is created.
        if(null != mUnifiedBannerView){
            //将旧广告移除
            mBannerContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        mUnifiedBannerView = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", this);
        // Asks the SDK to rotate the banner's content every 30 seconds.
        mUnifiedBannerView.setRefresh(30);
        mBannerContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    /**
     * 广告布局设置（宽，高）
     *
     * @return 布局对象
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner takes the full screen width and a height of width / 6.4. A 720-pixel-wide
        // screen gives Math.round(112.5) = 113 pixels.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * 广告返回失败后回调接口
     *
     * @param adError 错误码+错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        // A failed load is only logged; the empty banner view stays in the container.
        Log.e(TAG,
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * 广告返回成功后回调接口
     */
    @Override
    public void onADReceive() {
        // This and the other ad callbacks only log, except onADClicked.
        Log.i(TAG, "onADReceive");
    }

    /**
     * 广告展示后回调接口
     */
    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    /**
     * 广告关闭后回调接口
     */
    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    /**
     * 广告点击后回调接口
     */
    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
        //点击广告奖励10积分
        GlobalInfo.setCurrentPoints(this, GlobalInfo.getCurrentPoints(this) + 10);
        Toast.makeText(this, "获得10积分！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击广告离开当前应用的回调
     */
    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    /**
     * 广告浮层打开后回调
     */
    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    /**
     * 广告浮层关闭后回调
     */
    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

    /**
     * TT广告展示
     */
    private void addTTBannerAd(){
        //移除之前布局的广告数据
        mTTBannerContainer.removeAllViews();
        // A 640-wide express view with height 0 and 640x320 images are the sizes offered to the
        // SDK. Up to three ads are requested, but only one is shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //当广告请求失败时的回调
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // On a load error, whatever the container holds is removed, so the area stays
                // empty.
                mTTBannerContainer.removeAllViews();
            }

            //当广告请求成功后的回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is a no-op; the container was already cleared at the start
                // of addTTBannerAd.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //随机选取一条广告
                Random random = new Random();
                // The index is drawn from 0 to ads.size() - 1: with three ads, nextInt(3) gives 0,
                // 1 or 2. Only the picked ad is kept in mTTBannerAd, and onDestroy later destroys
                // it.
                int adNum = random.nextInt(ads.size());
                mTTBannerAd = ads.get(adNum);

                // Listeners are bound before render(), so onRenderSuccess, which inserts the view,
                // is already registered when rendering reports back.
                bindBannerAdListener(mTTBannerAd);

                //调用render后，成功后会回调ExpressAdInteractionListener的onRenderSuccess，失败则回调onRenderFail
                mTTBannerAd.render();
            }
        });
    }

    /**
     * 广告回调接口绑定
     *
     * @param ad 广告
     */
    private void bindBannerAdListener(TTNativeExpressAd ad){
        // The rendered view reaches the screen only through onRenderSuccess; the click and show
        // callbacks just log.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            //广告被点击时的回调
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            //广告展示时的回调
            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            //广告加载渲染失败
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail ");
            }

            //广告加载渲染成功
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView","render suc ");
                Log.i(TAG, "渲染成功");
                // The container is emptied before adding, so the newly rendered view replaces
                // whatever it held.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        //绑定关闭广告的回调
        bindDislikeBannerAd(ad, false);
        //下载类广告才设置下载监听器
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Non-download ads stop here. Only download-type ads get the listener below, and its
            // callbacks just log.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            //下载中
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            //下载失败
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            //下载完成
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }

            //安装完成
            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }

            //下载暂停
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");
            }
        });
    }

    /**
     * 横幅广告，关闭广告
     *
     * @param ad 广告
     * @param customStyle 是否使用自定义dislike样式
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle){
        // bindBannerAdListener passes false, so the default-style branch below is the one that
        // runs. The custom branch needs filter words and binds nothing when there are none.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            // The custom dialog lists the ad's filter words, and picking any of them empties the
            // banner container.
            DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                //选择关闭信息的选项
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "点击 "+filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认样式
        ad.setDislikeCallback(TranslateRecordListActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            //选择关闭信息的选项
            @Override
            public void onSelected(int position, String s) {
                Log.i(TAG, "点击 "+s);
                //用户选择不喜欢原因后，移除广告展示
                mTTBannerContainer.removeAllViews();
            }

            // Cancelling the dislike dialog only logs and leaves the banner in place.
            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }

            // onRefuse has no handling.
            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed first, so its window does not outlive the activity.
        if(null != mLoadProgressDialog && mLoadProgressDialog.isShowing()){
            mLoadProgressDialog.dismiss();
        }
        if(null != mBannerContainer){
            mBannerContainer.removeAllViews();
            if(null != mUnifiedBannerView){
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
        }
        // Only the ad picked in onNativeExpressAdLoad is destroyed here.
        if(null != mTTBannerAd){
            //释放资源
            mTTBannerAd.destroy();
        }
        System.gc();
    }

    /***
     * 消息处理
     */
    private class MyHandler extends Handler {
        /**
         * Messages are handled on the looper of the thread that created this handler, which is the
         * main thread in initData. So the dialog is shown and dismissed there, even though the
         * query callback is the one that posts 1003.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                //下拉刷新
                case 1000:
                    getInitData(false);
                    break;
                //上拉加载更多
                case 1001:
                    getInitData(true);
                    break;
                case 1002:
                    //显示进度条对话框加载
                    if(!isFinishing() && null != mLoadProgressDialog){
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1003:
                    //关闭进度条对话框加载动画
                    if(null != mLoadProgressDialog && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }
}
