/*
 * Shows text recognised from an image in an editable box, lets the user send it for translation
 * into Chinese or save it as a user record, and also shows two native ads and an occasional
 * donation prompt. In onCreate, the recognition result arrives as JSON in an intent extra.
 * initTranslation parses it on a worker thread, writes the joined words into the box on the UI
 * thread, and drives the UI through MessageHandler, whose arg1 codes show the loading dialog
 * (1003), hide it (1004) or open the donation dialog (1005). The translate button strips brackets
 * and starts BDApiTransResultActivity; the save button needs a logged-in user and stores a
 * UserRecord through Bmob, closing the page only on success. Ads load only when
 * MediaUtils.needsAutoStartPermission() is true and the mediation SDK config is ready, and
 * onDestroy dismisses the dialog, unregisters the config callback and destroys both ads.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.AlipayHelper;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.bmobObject.UserRecord;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back image, the translate button and the save button, and
 * tells them apart by view id in onClick.
 */
public class ImageCheckResultActivity extends Activity implements View.OnClickListener {

    private ImageView backButton = null;
    private int translateType = -1; //源语言序号（0英 1日 2韩…），-1为自动检测
    /**
     * Shared by the parsing worker thread, which writes the joined OCR words, and by onClick,
     * which overwrites it with the box's current text before translating or saving.
     */
    private String translateText = "";
    private EditText inputText = null;
    private Button translateButton = null;
    private Button saveButton = null;
    /**
     * Created in initTranslation before any message can reference it; shown on 1003, dismissed on
     * 1004 and again in onDestroy if it is still showing.
     */
    private Dialog loadingDialog = null;
    /**
     * Created in initTranslation on the main thread, so its messages are handled there even when
     * the worker thread sends them.
     */
    private MessageHandler handler = null;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it after
     * ConfirmDialogs.show has returned it.
     */
    private Dialog donateDialog = null;

    /**
     * Held so the render callback can fetch the express view after rendering, and so onDestroy can
     * release each ad.
     */
    private GMNativeAd firstAd;
    private GMNativeAd secondAd;
    /**
     * Looked up in bindViews; each one receives the rendered view of its own ad and is emptied
     * when the user picks a dislike reason.
     */
    private FrameLayout firstAdContainer;
    private FrameLayout secondAdContainer;
    /**
     * Registered only when the SDK config was not ready at start-up; it then loads both
     * placements, and onDestroy unregisters it so it cannot fire on a destroyed activity.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("ImageCheckResult", "load ad 在config 回调中加载广告");
            loadTopAd();
            loadBottomAd();
        }
    };

    /**
     * Loads both ads at once if the mediation config already succeeded; otherwise it defers
     * loading to configCallback, so loading never runs before the config exists.
     */
    private void loadAdsWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d("ImageCheckResult", "load ad 当前config配置存在，直接加载广告");
            loadTopAd();
            loadBottomAd();
        } else {
            Log.d("ImageCheckResult", "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Requests up to two native ads for the top placement and uses only the first one returned.
     * The order is load, then attach the dislike and interaction callbacks, then render(); the
     * view is added to firstAdContainer only after onRenderSuccess.
     */
    private void loadTopAd() {
        GMUnifiedNativeAd nativeAd = new GMUnifiedNativeAd(this,  "TOP_NATIVE_AD_UNIT_ID");
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setAdStyleType(2)//(必选)自定义类型
                .setImageAdSize(600, 0)//根据广告平台选择的尺寸，传入同比例尺寸（可选）
                .setAdCount(2)
                .setDownloadType(1)
                .build();

        new AdSlot.Builder()
                .setAdCount(2);

        nativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // An empty or null list counts as "no fill": it is logged and the container stays
                // empty.
                if (list == null || list.isEmpty()) {
                    Log.e("ImageCheckResult", "on FeedAdLoaded: ad is null!");
                    return;
                }

                // Logs the network, placement id and pre-eCPM of every returned ad, even though
                // only index 0 is shown.
                for (GMNativeAd ad: list) {
                    Log.e("ImageCheckResult", "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                }
                //拿到广告对象
                firstAd = list.get(0);
                //设置广告的不喜欢
                if (firstAd.hasDislike()) {
                    // The dislike callback is attached only when the ad supports it; without it,
                    // onSelected could not clear the container.
                    firstAd.setDislikeCallback(ImageCheckResultActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        // Removing all views from the container hides the ad, but firstAd is kept
                        // until onDestroy destroys it.
                        @Override
                        public void onSelected(int position, String value) {
                            //用户选择不喜欢原因后，移除广告展示
                            firstAdContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("ImageCheckResult", "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                //设置广告的交互回调
                firstAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d("ImageCheckResult", "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("ImageCheckResult", "onAdShow");
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("ImageCheckResult", "onRenderSuccess");
                        // Guards against the container not being bound; bindViews runs before any
                        // ad load in onCreate, so normally it is set.
                        if (firstAdContainer != null) {
                            View expressView = firstAd.getExpressView();
                            int adWidth;
                            int adHeight;
                            //宽高为-1/-2时自适应，否则按屏幕宽度等比例设置宽高
                            if (width == FrameLayout.LayoutParams.MATCH_PARENT && height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                                adWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                                adHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                            } else {
                                // Scales to the screen width while keeping the rendered aspect
                                // ratio; for example, a 600 x 300 render on a 1080-pixel-wide
                                // screen gives 1080 * 300 / 600 = 540 pixels high.
                                adWidth = UIUtils.getScreenWidth(ImageCheckResultActivity.this);
                                adHeight = (int) (adWidth * height / width);
                            }

                            if (expressView != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                                // Clearing first means a second render success replaces the view
                                // instead of stacking a duplicate.
                                firstAdContainer.removeAllViews();
                                firstAdContainer.addView(expressView, params);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("ImageCheckResult", "onRenderFail   code=" + code + ",msg=" + msg);
                    }
                });
                // Starts rendering; the result comes back only through onRenderSuccess or
                // onRenderFail set above.
                firstAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Failure is only logged; nothing retries, so the top container stays empty for
                // the life of the page.
                Log.e("ImageCheckResult", "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    /**
     * Same flow as loadTopAd, but for the bottom placement, storing the ad in secondAd and drawing
     * into secondAdContainer; any change to one should be checked against the other.
     */
    private void loadBottomAd() {
        GMUnifiedNativeAd nativeAd = new GMUnifiedNativeAd(this,  "BOTTOM_NATIVE_AD_UNIT_ID");
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setAdStyleType(2)//(必选)自定义类型
                .setImageAdSize(600, 0)//根据广告平台选择的尺寸，传入同比例尺寸（可选）
                .setAdCount(2)
                .setDownloadType(1)
                .build();

        new AdSlot.Builder()
                .setAdCount(2);

        nativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // No ads returned: log and leave secondAdContainer empty.
                if (list == null || list.isEmpty()) {
                    Log.e("ImageCheckResult", "on FeedAdLoaded: ad is null!");
                    return;
                }

                for (GMNativeAd ad: list) {
                    Log.e("ImageCheckResult", "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                }
                //拿到广告对象
                secondAd = list.get(0);
                //设置广告的不喜欢
                if (secondAd.hasDislike()) {
                    // Picking a dislike reason clears only the bottom container; the top ad is
                    // untouched.
                    secondAd.setDislikeCallback(ImageCheckResultActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value) {
                            //用户选择不喜欢原因后，移除广告展示
                            secondAdContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("ImageCheckResult", "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                //设置广告的交互回调
                secondAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.d("ImageCheckResult", "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("ImageCheckResult", "onAdShow");
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("ImageCheckResult", "onRenderSuccess");
                        // Runs on render success; uses the same match/wrap or screen-width scaling
                        // rule as the top ad.
                        if (secondAdContainer != null) {
                            View expressView = secondAd.getExpressView();
                            int adWidth;
                            int adHeight;
                            //宽高为-1/-2时自适应，否则按屏幕宽度等比例设置宽高
                            if (width == FrameLayout.LayoutParams.MATCH_PARENT && height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                                adWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                                adHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                            } else {
                                // Example: a render reported as 640 x 360 on a 720-pixel screen
                                // gives 720 * 360 / 640 = 405 pixels high.
                                adWidth = UIUtils.getScreenWidth(ImageCheckResultActivity.this);
                                adHeight = (int) (adWidth * height / width);
                            }

                            if (expressView != null) {
                                // The existing content is removed before adding, so repeated
                                // render callbacks leave one view.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                                secondAdContainer.removeAllViews();
                                secondAdContainer.addView(expressView, params);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("ImageCheckResult", "onRenderFail   code=" + code + ",msg=" + msg);
                    }
                });
                // Triggers the render callbacks registered just above; the listener must be set
                // before this call to receive them.
                secondAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Only logged; the bottom slot stays blank.
                Log.e("ImageCheckResult", "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    /**
     * Reached only from the donation dialog's donate button; when the payment app is missing it
     * shows a toast and does nothing else.
     */
    private void donate() {
        if (AlipayHelper.isAlipayInstalled(this)) {
            AlipayHelper.payWithAlipay(this, "ALIPAY_PAYEE_CODE");
        } else {
            Toast.makeText(this, "未检测到支付宝，无法实现打赏功能", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Creates the loading dialog and handler first so that later messages, including those from
     * the save button, always find them. It then reads the OCR JSON from the intent and, if
     * present, parses it off the main thread, bracketing the work with messages 1003 and 1004.
     */
    private void initTranslation() {
        loadingDialog = DialogUtils.createLoadingDialog(this, "为您处理中...");
        handler = new MessageHandler();

        // Without extras the source language stays -1 (auto) and the text box starts empty.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        //首页传来的是识别类型（通用、身份证、营业执照…），不是源语言：源语言留给翻译自动检测
        int ocrType = getIntent().getExtras().getInt("PREFERENCES_GLOBAL_TRANSLATE_TYPE", 0);
        // The OCR type is only logged; it does not feed translateType.
        Log.i("ImageCheckResult", "mTranslateType is " + ocrType);

        // Expected to be the recognition response JSON; a missing extra falls back to an empty
        // string.
        final String preTranslateContent = getIntent().getExtras().getString("PREFERENCES_GLOBAL_TRANSLATE_CONTENT", "");
        Log.i("ImageCheckResult", "preTranslateContent is " + preTranslateContent);

        if (TextUtils.isEmpty(preTranslateContent)) {
            // No content means no loading dialog and no worker thread, so the box keeps whatever
            // the layout gave it.
            return;
        }

        // Queued before the thread starts, so the loading dialog is shown before the worker's
        // closing 1004 can arrive.
        Message message = new Message();
        message.arg1 = 1003;
        handler.sendMessage(message);
        // JSON parsing runs off the main thread; every UI change from here goes through
        // runOnUiThread or the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(preTranslateContent);
                    // optJSONArray returns null when "words_result" is missing or not an array, in
                    // which case the box is left unchanged and only the dialog is closed.
                    JSONArray array = obj.optJSONArray("words_result");
                    if (array != null) {
                        StringBuffer sb = new StringBuffer();
                        // Joins each entry's "words" with a trailing space; for example,
                        // [{"words":"Hi"},{"words":"there"}] gives "Hi there ", and an entry
                        // without "words" adds just a space.
                        for (int index = 0; index < array.length(); index++) {
                            sb.append(array.optJSONObject(index).optString("words", ""));
                            sb.append(" ");
                        }
                        Log.i("ImageCheckResult", "translate sb is " + sb);
                        // Written on the worker thread and read in the runnable below, which runs
                        // later on the main thread.
                        translateText = sb.toString();
                        runOnUiThread(new Runnable() { //输入框只能在主线程修改
                            @Override
                            public void run() {
                                // An empty join result clears the box rather than leaving text
                                // from the layout.
                                if (TextUtils.isEmpty(translateText)) {
                                    inputText.setText("");
                                } else {
                                    inputText.setText(translateText);
                                }
                            }
                        });
                        Random random = new Random();
                        if (random.nextInt(31) == 7) { //约1/31的概率
                            // Sent before the 1004 below, so the handler opens the donation prompt
                            // and then closes the loading dialog, in that order.
                            Message donateMesssage = new Message();
                            donateMesssage.arg1 = 1005;
                            handler.sendMessage(donateMesssage);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed JSON string is only printed; control still reaches the 1004
                    // message below.
                    e.printStackTrace();
                }
                // Sent once parsing finishes, whether or not "words_result" was present or the
                // JSON was readable, so the loading dialog shown by 1003 is closed in all cases.
                Message closeDialogMessage = new Message();
                closeDialogMessage.arg1 = 1004;
                handler.sendMessage(closeDialogMessage);
            }
        }).start();
    }

    /**
     * Order matters: the layout must be set before bindViews finds views, and bindViews must run
     * before initTranslation, whose worker writes into inputText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_comparison_result_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //始终隐藏软键盘
        bindViews();
        initTranslation();
        // Ads are loaded only when this check returns true; otherwise both containers stay empty
        // and onDestroy has no ads to destroy.
        if (MediaUtils.needsAutoStartPermission()){
            loadAdsWhenConfigReady();
        }
    }

    /**
     * Finds each view, wires the three clickable views to this activity and stores the two ad
     * containers.
     */
    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.top_back_image);
        backButton.setOnClickListener(this);
        inputText = (EditText)findViewById(R.id.text_input_edittext);
        // Gives the box focus while the window's soft-input mode keeps the keyboard hidden until
        // the user taps it.
        inputText.requestFocus();
        translateButton = (Button)findViewById(R.id.translate_button);
        translateButton.setOnClickListener(this);
        saveButton = (Button)findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        firstAdContainer = (FrameLayout) findViewById(R.id.img_comparison_native_ad_container);
        secondAdContainer = (FrameLayout) findViewById(R.id.mul_pic_recognition_native_ad_container);
    }

    /**
     * Both the translate and save branches reread the text box, so edits made after OCR are what
     * get sent or stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_image:
                finish();
                break;
            case R.id.translate_button:
                // Takes the user's current text, overwriting whatever the OCR worker stored.
                translateText = inputText.getText().toString();
                if (TextUtils.isEmpty(translateText)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Replaces full-width and ASCII brackets with spaces; for example, "(A)《B》"
                    // becomes " A  B ", so the spacing grows but no characters are joined
                    // together.
                    translateText = translateText.replace("（", " ")
                            .replace("）", " ")
                            .replace("(", " ")
                            .replace(")", " ")
                            .replace("《", " ")
                            .replace("》", " ")
                            .replace("<", " ")
                            .replace(">", " ")
                            .replace("{", " ")
                            .replace("}", " ")
                            .replace("【", " ")
                            .replace("】", " ")
                            .replace("[", " ")
                            .replace("]", " ");

                    String fromLang = "";
                    // Maps the source-language index to the code sent as HTML_FROM_LANGUAGE.
                    // Types 3 and 9 both give "ru", and any value outside 0 to 9 (such as -1,
                    // the OCR screens' case) leaves fromLang empty = auto. The same table is
                    // repeated in the save branch, so a change must be made in both places.
                    switch (translateType) {
                        case 0:
                            fromLang = "en";
                            break;
                        case 1:
                            fromLang = "jp";
                            break;
                        case 2:
                            fromLang = "kor";
                            break;
                        case 3:
                        case 9:
                            fromLang = "ru";
                            break;
                        case 4:
                            fromLang = "pt";
                            break;
                        case 5:
                            fromLang = "fra";
                            break;
                        case 6:
                            fromLang = "de";
                            break;
                        case 7:
                            fromLang = "it";
                            break;
                        case 8:
                            fromLang = "spa";
                            break;
                    }

                    // Hands the cleaned text to the result screen with target "zh"; an empty
                    // fromLang is passed as is.
                    Intent intent = new Intent(ImageCheckResultActivity.this, BDApiTransResultActivity.class);
                    intent.putExtra("HTML_FROM_LANGUAGE", fromLang);
                    intent.putExtra("HTML_TO_LANGUAGE", "zh");
                    intent.putExtra("HTML_FROM_TRANSLATE_CONTENT", translateText);
                    startActivity(intent);
                }
                break;
            case R.id.save_button:
                // An empty stored user name means not logged in: the user is sent to LoginActivity
                // and nothing is saved.
                if (TextUtils.isEmpty(UserSession.getUserName(this))) {
                    Toast.makeText(ImageCheckResultActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(ImageCheckResultActivity.this, LoginActivity.class);
                    startActivity(login);
                } else {
                    translateText = inputText.getText().toString();
                    if (TextUtils.isEmpty(translateText)) {
                        Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Shows the loading dialog; the save callback sends 1004 to close it
                        // whether the save succeeds or fails.
                        Message message = new Message();
                        message.arg1 = 1003;
                        handler.sendMessage(message);

                        String fromLang = "";
                        switch (translateType) {
                            case 0:
                                fromLang = "en";
                                break;
                            case 1:
                                fromLang = "jp";
                                break;
                            case 2:
                                fromLang = "kor";
                                break;
                            case 3:
                            case 9:
                                fromLang = "ru";
                                break;
                            case 4:
                                fromLang = "pt";
                                break;
                            case 5:
                                fromLang = "fra";
                                break;
                            case 6:
                                fromLang = "de";
                                break;
                            case 7:
                                fromLang = "it";
                                break;
                            case 8:
                                fromLang = "spa";
                                break;
                        }
                        // The record stores the raw box text, not the bracket-cleaned version used
                        // for translation, along with the mapped source code and "zh" as target.
                        UserRecord userRecord = new UserRecord();
                        userRecord.setUserName(UserSession.getUserName(ImageCheckResultActivity.this));
                        userRecord.setResultContent(translateText);
                        userRecord.setLanguage(fromLang);
                        userRecord.setToLanguage("zh");
                        // The callback shows the outcome, closes the loading dialog and, on
                        // success only, finishes the activity.
                        userRecord.save(new SaveListener<String>() {
                            @Override
                            public void done(String objectId, BmobException e) {
                                // A null exception means success; any non-null BmobException shows
                                // the retry message.
                                Toast.makeText(ImageCheckResultActivity.this, e == null ? "保存成功" : "保存失败，请重试", Toast.LENGTH_SHORT).show();

                                Message message = new Message();
                                message.arg1 = 1004;
                                handler.sendMessage(message);

                                if (e != null) {
                                    return; //保存失败：留在本页，可再保存
                                }
                                finish();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Handles messages by arg1 code rather than by what; it runs on the main thread, so it can
     * touch dialogs posted from the worker thread.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1003:
                    // Skips showing when the activity is finishing, because a dialog shown then
                    // could outlive its window.
                    if (!ImageCheckResultActivity.this.isFinishing() && loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case 1004:
                    // Dismisses only a dialog that is showing, so a 1004 arriving with no matching
                    // 1003 does nothing.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 1005:
                    // The listener passed before R.string.dialog_next_time only dismisses; the one
                    // passed before R.string.dialog_donate dismisses and then calls donate().
                    donateDialog = ConfirmDialogs.show(ImageCheckResultActivity.this,
                            "使用的还满意吗？为了帮助我们更好的开发和优化APP，可以给程序员哥哥点打赏吗？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (donateDialog != null) {
                                        donateDialog.dismiss();
                                    }
                                }
                            }, R.string.dialog_next_time, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (donateDialog != null) {
                                        donateDialog.dismiss();
                                    }
                                    // Called after dismissing, so the dialog is already closed
                                    // when the payment flow or the "not installed" toast appears.
                                    donate();
                                }
                            }, R.string.dialog_donate);
                    break;
            }
        }
    }

    /**
     * Cleans up the dialog and the ad resources this activity created; it is safe when ads were
     * never loaded because each ad is checked for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A save or parse still in progress could leave the dialog open; dismissing it here keeps
        // it from outliving the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Unregisters even if the callback was never registered, so a later config load cannot
        // call loadTopAd on this destroyed activity.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        // Each ad is set only after a successful load, so null here means that placement never
        // loaded.
        if (firstAd != null) {
            firstAd.destroy();
        }
        if (secondAd != null) {
            secondAd.destroy();
        }
        System.gc();
    }
}
