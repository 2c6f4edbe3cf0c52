/*
 * Reads a list of image paths from the launching intent, runs OCR on each image in a background
 * thread and gathers the recognised words into an editable text field. All work that must reach
 * the UI thread goes through MessageHandler: messages keyed by arg1 show or dismiss the loading
 * dialog and copy the shared resultText into the field. From the field the user can pass the text
 * on to BDApiTransResultActivity or, once a user name is stored, upload it as a UserRecord. Top
 * and bottom ad slots each load from one of two ad SDKs, fall back once to the other SDK when a
 * load fails, and are torn down in onDestroy.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.ImageUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.service.OcrApi;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.bmobObject.UserRecord;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back icon and both buttons; onClick tells them apart by
 * view id.
 */
public class BatchTranslateActivity extends Activity implements View.OnClickListener {
    private ImageView backIcon = null;

    /**********    use to batch translation   ********/
    private List<String> imagePaths = null;
    /**
     * Grows by one block per recognised image, each block followed by three newlines; only the OCR
     * worker thread appends to it.
     */
    private StringBuilder resultBuilder = new StringBuilder();
    /**
     * Written by the OCR worker thread (the whole accumulated text) and by onClick (the field's
     * current text), and read by UPDATE_INPUT_TEXT to fill the field.
     */
    private String resultText = "";
    private EditText inputText = null;
    private Button translateButton = null;
    private Button saveButton = null;

    /*********      dialog & handler  ********/
    private Dialog loadingDialog = null;
    /**
     * Created in initTranslation on the main thread, so messages posted from the worker thread or
     * the save callback are handled on the main thread.
     */
    private MessageHandler handler = null;
    /**
     * These codes travel in Message.arg1, not Message.what; handleMessage switches on arg1.
     */
    private final static int INITIALIZE_BATCH_TRANSLATION = 1002;
    private final static int SAVE_TRANSLATE_CONTENT = 1003;
    private final static int CLOSE_DIALOG = 1004;
    private final static int UPDATE_INPUT_TEXT = 1005;

    /*********     top ad     *********/
    //ad_qq
    private RelativeLayout topAdContainer = null;
    /**
     * Holds the one qq ad view chosen for the top slot; destroyed when a new one replaces it and
     * again in onDestroy.
     */
    private NativeExpressADView topAdView = null;
    //ad_ks
    private FrameLayout topFeedContainer = null;
    //a failed load falls back to the other network once
    private boolean topFallbackUsed = false;

    /*********     bottom ad     *********/
    //ad_qq
    private RelativeLayout bottomAdContainer = null;
    private NativeExpressADView bottomAdView = null;
    //ad_ks
    private FrameLayout bottomFeedContainer = null;
    /**
     * Shared by loadBottomQqAd and loadBottomKsAd: whichever SDK fails first sets it and starts
     * the other one, so a second failure ends the chain instead of looping.
     */
    private boolean bottomFallbackUsed = false;


///////////////////////////////////////     set ad        //////////////////////////////////


    private void loadTopQqAd() {
        //data for ad
        int videoPolicy = VideoOption.AutoPlayPolicy.WIFI;
        // Asks for up to three ads; onADLoaded shows only one of them, picked at random.
        int adCount = 3;

        //ad size
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        //create ad
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, adSize, "", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    // Destroys the earlier view before replacing it, so only one top view is held
                    // at a time.
                    if (topAdView != null) {
                        topAdView.destroy();
                    }
                    // nextInt(size) returns 0 to size-1; for three loaded ads the index is 0, 1 or
                    // 2.
                    int index = new Random().nextInt(adList.size());
                    topAdView = adList.get(index);
                    // Rendering finishes asynchronously; the view is added to the container only
                    // in onRenderSuccess.
                    topAdView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Clears the container first so a repeat load shows one ad, not a stack; it adds
                // topAdView, the last view chosen, not the adView argument.
                if (topAdContainer != null) {
                    topAdContainer.removeAllViews();
                    if (topAdView != null) {
                        topAdContainer.addView(topAdView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("BatchTranslate", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // The flag is set before the Ks load starts, so a Ks error in loadTopKsAd cannot
                // start the qq load again.
                if (!topFallbackUsed) {
                    topFallbackUsed = true;
                    loadTopKsAd();
                }
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        });

        //video play options
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(videoPolicy)
                .setAutoPlayMuted(true)
                .build());
        //load ad
        nativeExpressAD.loadAD(adCount);
    }

    /**
     * Same flow as loadTopQqAd, but it works on the bottom fields and falls back to
     * loadBottomKsAd.
     */
    private void loadBottomQqAd() {
        //data for ad
        int videoPolicy = VideoOption.AutoPlayPolicy.WIFI;
        int adCount = 3;

        //ad size
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        //create ad
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, adSize, "", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    if (bottomAdView != null) {
                        bottomAdView.destroy();
                    }
                    // Picks one of the loaded ads at random, as in the top slot.
                    int index = new Random().nextInt(adList.size());
                    bottomAdView = adList.get(index);
                    bottomAdView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (bottomAdContainer != null) {
                    bottomAdContainer.removeAllViews();
                    if (bottomAdView != null) {
                        bottomAdContainer.addView(bottomAdView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("BatchTranslate", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // Allows one switch to the Ks SDK for the bottom slot, as in the top slot.
                if (!bottomFallbackUsed) {
                    bottomFallbackUsed = true;
                    loadBottomKsAd();
                }
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        });

        //video play options
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(videoPolicy)
                .setAutoPlayMuted(true)
                .build());
        //load ad
        nativeExpressAD.loadAD(adCount);
    }

    /**
     * Asks the Ks load manager for three feed ads for the scene built from this id; only the first
     * returned ad is shown.
     */
    private void loadTopKsAd() {
        final long id_top = 6361000045L;

        KsScene scene = new KsScene.Builder(id_top).adNum(3).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            //广告返回
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty list ends the attempt without a fallback; only onError switches
                // to the other SDK.
                if (list == null || list.isEmpty()) {
                    Log.e("BatchTranslate", "广告数据为空");
                    return;
                }
                KsFeedAd ad = list.get(0);
                // Video plays muted and does not start by itself on a non-wifi connection.
                ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false) // 设置非wifi环境下是否自动播放
                        .build());
                final View feedView = ad.getFeedView(BatchTranslateActivity.this);
                if (feedView == null) {
                    return;
                }
                // addView throws IllegalStateException for a view that already has a parent, so
                // the view is attached only when it is free.
                if (feedView.getParent() == null) {
                    topFeedContainer.removeAllViews();
                    topFeedContainer.addView(feedView);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("BatchTranslate", code + "-" + msg);
                // Falls back to the qq top ad once; the shared flag stops a second switch.
                if (!topFallbackUsed) {
                    topFallbackUsed = true;
                    loadTopQqAd();
                }
            }
        });
    }

    /**
     * Same flow as loadTopKsAd, but it fills bottomFeedContainer and falls back to loadBottomQqAd.
     */
    private void loadBottomKsAd() {
        final long id_bottom = 6361000032L;

        KsScene scene = new KsScene.Builder(id_bottom).adNum(3).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            //广告返回
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e("BatchTranslate", "广告数据为空");
                    return;
                }
                KsFeedAd ad = list.get(0);
                ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false) // 设置非wifi环境下是否自动播放
                        .build());
                final View feedView = ad.getFeedView(BatchTranslateActivity.this);
                if (feedView == null) {
                    return;
                }
                // Attaches the feed view only when it has no parent, for the same reason as in the
                // top slot.
                if (feedView.getParent() == null) {
                    bottomFeedContainer.removeAllViews();
                    bottomFeedContainer.addView(feedView);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("BatchTranslate", code + "-" + msg);
                if (!bottomFallbackUsed) {
                    bottomFallbackUsed = true;
                    loadBottomQqAd();
                }
            }
        });
    }

    ///////////////////////////////////////         init & views       ///////////////////////////

    private void initTranslation() {
        // The dialog and handler must exist before the INITIALIZE message is sent, because
        // handleMessage uses both.
        loadingDialog = DialogUtils.createLoadingDialog(BatchTranslateActivity.this, "");
        handler = new MessageHandler();

        //get translate data
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Expects the extras to hold a serializable List<String> of image paths under the key
            // "IMAGE_BATCH_PATH".
            imagePaths = (List<String>) getIntent().getExtras().getSerializable("IMAGE_BATCH_PATH");
            // The message is sent only when the intent carries extras; with none, no OCR runs and
            // the field stays empty.
            Message message = new Message();
            message.arg1 = INITIALIZE_BATCH_TRANSLATION;
            handler.sendMessage(message);
        }
    }

    /**
     * Must run before initTranslation and the ad loaders, because they rely on the fields set
     * here.
     */
    private void bindViews() {
        backIcon = (ImageView) findViewById(R.id.back_image_view);
        backIcon.setOnClickListener(this);

        inputText = findViewById(R.id.batch_edit_text_view);
        inputText.requestFocus();
        translateButton = findViewById(R.id.batch_translate_but);
        translateButton.setOnClickListener(this);
        saveButton = findViewById(R.id.batch_save_but);
        saveButton.setOnClickListener(this);

        // Each slot has two containers: a RelativeLayout for qq ad views and a FrameLayout for Ks
        // feed views.
        topAdContainer = findViewById(R.id.ad_container_top);
        topFeedContainer = findViewById(R.id.tad_container_top);

        bottomAdContainer = findViewById(R.id.ad_container_bottom);
        bottomFeedContainer = findViewById(R.id.tad_container_bottom);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                finish();
                break;

            case R.id.batch_translate_but:
                // Reads the field as it stands now, which may be OCR output the user has since
                // edited.
                resultText = inputText.getText().toString();
                if (TextUtils.isEmpty(resultText)) {
                    Toast.makeText(BatchTranslateActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Puts a fixed sentence before the text and sends it as the content extra,
                    // with both language extras left empty.
                    resultText = "Thank you for using our app Here is the translate result: " + resultText;
                    Intent intent = new Intent(BatchTranslateActivity.this, BDApiTransResultActivity.class);
                    intent.putExtra("HTML_FROM_LANGUAGE", "");  // language : empty
                    intent.putExtra("HTML_TO_LANGUAGE", "");  // language : empty
                    intent.putExtra("HTML_FROM_TRANSLATE_CONTENT", resultText);  // translate word : string
                    startActivity(intent);
                }

                break;

            case R.id.batch_save_but:
                // With no stored user name the login screen opens and nothing is uploaded.
                if (TextUtils.isEmpty(UserSession.getUserName(BatchTranslateActivity.this))) {
                    Toast.makeText(BatchTranslateActivity.this, "", Toast.LENGTH_SHORT).show();
                    //login
                    Intent intent = new Intent(BatchTranslateActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    resultText = inputText.getText().toString();
                    if (TextUtils.isEmpty(resultText)) {
                        Toast.makeText(BatchTranslateActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Shows the loading dialog through the handler before the upload starts.
                        Message message = new Message();
                        message.arg1 = SAVE_TRANSLATE_CONTENT;
                        handler.sendMessage(message);

                        //upload
                        final UserRecord record = new UserRecord();
                        record.setUserName(UserSession.getUserName(BatchTranslateActivity.this));
                        record.setResultContent(resultText);
                        record.setLanguage("");
                        record.setToLanguage("");
                        // The save runs asynchronously; done receives the new objectId or an
                        // exception, and on failure the toast shows the exception message.
                        record.save(new SaveListener<String>() {
                            @Override
                            public void done(String objectId, BmobException e) {
                                Toast.makeText(BatchTranslateActivity.this, e == null ? "" : "保存失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                //close dialog
                                Message message = new Message();
                                // CLOSE_DIALOG is sent whether the save succeeded or failed, so
                                // the dialog never stays open after the callback.
                                message.arg1 = CLOSE_DIALOG;
                                handler.sendMessage(message);
                            }
                        });
                    }
                }

                break;
        }
    }

    /**
     * Runs every step that touches views or the dialog on the main thread, chosen by the code in
     * msg.arg1.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case INITIALIZE_BATCH_TRANSLATION:
                    //show dialog
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }

                    // Compression and OCR run on a new thread; it never touches views itself and
                    // posts UPDATE_INPUT_TEXT instead.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //ocr recognize every image
                            for (int i = 0; i < imagePaths.size(); i++) {
                                // compress  image
                                String newImagePath = "" + System.currentTimeMillis() + ".jpg";
                                // OCR runs on the compressed copy, not on the original file.
                                String resultPath = ImageUtils.compressImage(BatchTranslateActivity.this, imagePaths.get(i), 180, newImagePath);

                                JSONObject resultObject = OcrApi.recognize(BatchTranslateActivity.this, resultPath, 0);
                                // A null OCR result skips that image and adds nothing to
                                // resultBuilder.
                                if (resultObject != null) {
                                    try {
                                        // Parses the result again from its string form, then reads
                                        // the "words_result" array; if that array is missing, the
                                        // image adds nothing.
                                        JSONObject json = new JSONObject(resultObject.toString());
                                        JSONArray resultArray = json.optJSONArray("words_result");

                                        if (resultArray != null) {
                                            StringBuffer translateBuffer = new StringBuffer();
                                            // Joins each entry's "words" value with a trailing
                                            // space; for entries "Hello" and "world" the block is
                                            // "Hello world " followed by three newlines.
                                            for (int j = 0; j < resultArray.length(); j++) {
                                                translateBuffer.append(resultArray.optJSONObject(j).optString("words", ""));
                                                translateBuffer.append(" ");
                                            }
                                            resultBuilder.append(translateBuffer.toString()).append("\n\n\n");

                                            Log.i("BatchTranslate", i + "-------translate sb is------- " + translateBuffer);

                                            //send translation msg
                                            resultText = resultBuilder.toString();
                                            Message message = new Message();
                                            message.arg1 = UPDATE_INPUT_TEXT;
                                            handler.sendMessage(message);
                                        }
                                    } catch (JSONException e) {
                                        // A JSON error affects only this image; the loop goes on
                                        // to the next path.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            //close dialog (after the last picture, whether or not it was recognised)
                            Message message = new Message();
                            // Sent after the loop ends, so the dialog closes even when no image
                            // was recognised.
                            message.arg1 = CLOSE_DIALOG;
                            handler.sendMessage(message);
                        }
                    }).start();
                    break;

                // Only shows the dialog; the upload itself starts in onClick right after this
                // message is sent.
                case SAVE_TRANSLATE_CONTENT:
                    //show dialog
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;

                case CLOSE_DIALOG:
                    //close dialog
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;

                case UPDATE_INPUT_TEXT:
                    // Copies the accumulated OCR text into the field, replacing any edits made
                    // there.
                    inputText.setText(resultText);
                    break;
            }
        }
    }

////////////////////////////////////////       cycle of life         //////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //remove title bar
        setContentView(R.layout.activity_batch_translate);
        // Keeps the soft keyboard hidden on entry even though bindViews gives the field focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Views are bound first because initTranslation and the ad loaders use them.
        bindViews();
        initTranslation();

        //load ads
        if (MediaUtils.needsAutoStartPermission()) {
            // nextInt(3) gives 0, 1 or 2: 1 loads qq on top and Ks at the bottom, 2 loads Ks on
            // top and qq at the bottom, 0 loads Ks in both slots. No ads load unless
            // needsAutoStartPermission returns true.
            int i = new Random().nextInt(3);
            if (i == 1) {
                loadTopQqAd();
                loadBottomKsAd();
            } else if (i == 2) {
                loadTopKsAd();
                loadBottomQqAd();
            } else {
                loadTopKsAd();
                loadBottomKsAd();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //destroy ad
        if (topAdContainer != null) topAdContainer.removeAllViews();
        if (topAdView != null) topAdView.destroy();
        if (bottomAdContainer != null) bottomAdContainer.removeAllViews();
        if (bottomAdView != null) bottomAdView.destroy();
        if (topFeedContainer != null) topFeedContainer.removeAllViews();
        if (bottomFeedContainer != null) bottomFeedContainer.removeAllViews();
        System.gc();
    }
}
