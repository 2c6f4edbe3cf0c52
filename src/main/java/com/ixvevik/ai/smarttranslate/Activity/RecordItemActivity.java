/*
 * Displays one saved translation record, fetched from Bmob by the object id passed in the intent,
 * lets the user delete it after confirming, and shows an express banner ad from the openadsdk
 * library. initData posts message 1003 to MyHandler to show the loading dialog and then queries
 * the record. The query callback posts 1004 to dismiss the dialog, then fills the text view or
 * toasts the error. The delete icon opens a confirm dialog whose confirm action deletes the record
 * by the same id and finishes the activity on success. The banner is requested once in onCreate
 * when MediaUtils.needsAutoStartPermission() is true, and a view enters the container only after a
 * successful render.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.DislikeDialog;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.ixvevik.ai.smarttranslate.bmobObject.WXUserRecord;

import java.util.List;
import java.util.Random;

public class RecordItemActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RecordItemActivity";

    private ImageView mBackImageView = null;
    private ImageView mDeleteImageView = null;
    /**
     * Object id of the record shown. It stays "" when the intent has no extras; in that case no
     * query runs, but delete still uses this value.
     */
    private String mFileId = "";
    /**
     * Created in initData on the UI thread, so its messages are handled there. It only shows and
     * hides the loading dialog.
     */
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;
    private Dialog mDeleteDialog = null;

    private TextView mTranslateResultTextView = null;


    private TTAdNative mTTAdNative;
    private FrameLayout mTTBannerContainer;
    /**
     * The one ad kept after a load, destroyed in onDestroy. It is null until a load delivers ads.
     */
    private TTNativeExpressAd mTTBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record_item);

        initView();
        initData();

        if (MediaUtils.needsAutoStartPermission()) {
            addTTBannerAd();
        }
    }


    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mDeleteImageView = (ImageView) findViewById(R.id.delete_imageView);
        mDeleteImageView.setOnClickListener(this);

        mTranslateResultTextView = (TextView) findViewById(R.id.translate_result_TextView);

        mTTBannerContainer = (FrameLayout) findViewById(R.id.tt_banner_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    private void initData() {
        mLoadProgressDialog = DialogUtils.createLoadingDialog(RecordItemActivity.this, getString(R.string.harding_loading));

        mMyHandler = new MyHandler();
        // Without extras the record is never loaded and the loading dialog never appears.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFileId = getIntent().getExtras().getString("TRANSLATE_RECORD_ITEM_ID", "");

            // The dialog is shown by posting message 1003 to the handler rather than by a direct
            // call. Message 1004 in the callback hides it whether the query succeeds or fails.
            Message message = new Message();
            message.arg1 = 1003;
            mMyHandler.sendMessage(message);
            final BmobQuery<WXUserRecord> query = new BmobQuery<WXUserRecord>();
            query.getObject(mFileId, new QueryListener<WXUserRecord>() {
                @Override
                public void done(WXUserRecord wxUserRecord, BmobException e) {
                    Message message = new Message();
                    message.arg1 = 1004;
                    mMyHandler.sendMessage(message);

                    if (e == null) {
                        mTranslateResultTextView.setText(wxUserRecord.getResultContent());
                    } else {
                        // On failure the text view keeps its layout text and the failure is shown.
                        Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                        Toast.makeText(RecordItemActivity.this, "加载失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Listing default first changes nothing, because switch matches by case label and each
        // branch ends in break.
        switch (v.getId()) {
            default:
                break;
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.delete_imageView: {
                // Shows the confirm dialog with a cancel action labelled R.string.cancel and a
                // confirm action labelled R.string.sure. Both listeners read mDeleteDialog, which
                // holds this call's result, so they dismiss the dialog that was shown.
                mDeleteDialog = ConfirmDialogs.show(RecordItemActivity.this,
                        "确定要删除记录吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDeleteDialog != null) {
                                    mDeleteDialog.dismiss();
                                }
                            }
                        },
                        R.string.cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDeleteDialog != null) {
                                    mDeleteDialog.dismiss();
                                }

                                // A new WXUserRecord with only its object id set is enough to
                                // target the stored record for deletion.
                                WXUserRecord wxUserRecord = new WXUserRecord();
                                wxUserRecord.setObjectId(mFileId);
                                wxUserRecord.delete(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null) {
                                            Toast.makeText(RecordItemActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                            // The screen closes only after the server confirms the
                                            // delete; on failure it stays open and the error is
                                            // toasted.
                                            finish();
                                        } else {
                                            Toast.makeText(RecordItemActivity.this, "删除失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        },
                        R.string.sure);
            }
            break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void addTTBannerAd() {
        // Clears any old banner view before the request, and the container stays empty until a
        // render succeeds.
        mTTBannerContainer.removeAllViews();

        // Asks for up to 3 ads so that onNativeExpressAdLoad can choose among them.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "load error : " + i + ", " + s);
                // A load error leaves the container empty.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // When the result is null or empty nothing is kept, so mTTBannerAd keeps its
                // earlier value and onDestroy destroys only that ad.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Picks one of the returned ads at random. For example, with 3 ads the index is 0,
                // 1 or 2. Only that ad is rendered and kept for destroy; the others are destroyed.
                Random rand = new Random();
                int index = rand.nextInt(ads.size());

                mTTBannerAd = ads.get(index);
                for (TTNativeExpressAd other : ads) {
                    if (other != mTTBannerAd) {
                        other.destroy();
                    }
                }

                // Listeners are bound before render so that onRenderSuccess can place the view.
                bindBannerAdListener(mTTBannerAd);
                mTTBannerAd.render();                               //调用render开始渲染广告
            }
        });
    }

    /**
     * Wires the ad's callbacks: a successful render puts its view in the container and a dislike
     * removes it. Download progress is logged only for ads whose interaction type is download.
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
            public void onRenderFail(View view, String s, int i) {
                Log.e("ExpressView","render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.i("ExpressView","render suc ");
                Log.i(TAG, "渲染成功");
                // Clearing first keeps a single banner view in the container even if render
                // succeeds more than once.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        // The only caller passes false, so the SDK's built-in dislike popup is used and the custom
        // DislikeDialog branch is not taken from here.
        bindDislikeBannerAd(ad, false);
        // Ads that are not download ads return here without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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
     * With customStyle true, the ad's filter words fill a DislikeDialog, and no dialog is set when
     * there are none. Otherwise the SDK's default dislike popup is used. Either way, choosing a
     * reason removes the banner from the container.
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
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
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(RecordItemActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the window goes away avoids a leaked-window error when the Bmob query
        // has not answered yet.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        // Only the kept ad is destroyed here; the ads that were not chosen were destroyed at load
        // time.
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        System.gc();
    }

    /**
     * Dispatches on arg1, not on what. 1003 shows the loading dialog unless the activity is
     * finishing, 1004 dismisses it if it is showing, and any other value is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1003: {
                    if (!isFinishing() && mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                }
                break;
                case 1004: {
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                }
                break;
            }
        }
    }


}
