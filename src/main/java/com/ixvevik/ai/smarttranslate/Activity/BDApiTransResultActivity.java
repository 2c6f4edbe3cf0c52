/*
 * Translates one piece of text and shows the result on a screen that also carries ads from several
 * networks. onCreate binds the views, then readIntentExtras reads the language pair and text from
 * the Intent extras and posts message 1000 to ResultHandler. Handling 1000 shows the loading
 * dialog and runs the translation call on a worker thread; that thread stores the JSON reply in
 * translateResult and posts 1003 back. Handling 1003 joins the "dst" values into the result view,
 * lowers a free user's remaining count, and may schedule an interstitial or post 1004 for a
 * membership prompt. Ad loaders are chosen in onCreate by the upper-cased device brand and by
 * MediaUtils.needsAutoStartPermission(), and several loaders call a different loader when their
 * own request fails. onDestroy dismisses the dialogs and destroys or releases the ads still held
 * in fields.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.interstitial.InterstitialAdLoad;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.MyApplication;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.DeviceUtils;
import com.ixvevik.ai.smarttranslate.Tools.AdHelper;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.net.TranslateApi;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result screen for one translation request. It reads the source text and language pair from the
 * launching Intent, translates on a worker thread, and shows the result. Ads are chosen by device
 * brand, membership type and MediaUtils.needsAutoStartPermission().
 */
public class BDApiTransResultActivity extends Activity implements View.OnClickListener {
    private ImageView backButton = null;
    private TextView memberButton = null;
    /**
     * Raw reply of the latest translation request. The worker thread writes it before it posts
     * 1003, and the main thread reads it while handling 1003, so a null value there means the
     * translate call itself returned null.
     */
    private JSONObject translateResult = null;
    /**
     * Retry dialog shown when the reply is null or has no "trans_result" array. One button
     * finishes the screen and the other posts 1000 to translate the same text again.
     */
    private Dialog errorDialog = null;
    /**
     * Language codes from the Intent extras, defaulting to an empty string when an extra is
     * absent. They go unchanged to the translate call, the result header and the save request.
     */
    private String fromLanguage = "", toLanguage = "";
    /**
     * Source text with every newline already replaced by a space, so "a\nb" is logged, translated
     * and shown as "a b".
     */
    private String sourceText = "";
    private TextView resultText = null;
    /**
     * Created on the main thread in readIntentExtras, so a message sent from a worker thread is
     * handled on the main thread.
     */
    private ResultHandler handler = null;
    /**
     * Shared by translation and saving. Each shows it before starting its worker thread and
     * dismisses it once the reply is back on the main thread.
     */
    private Dialog loadingDialog = null;
    private Button saveButton = null;
    private View inflatedView = null;
    /**
     * Rebuilt each time a reply with "trans_result" arrives, holding every "dst" value followed by
     * one space.
     */
    private StringBuilder resultBuilder = null;
    private Dialog memberDialog = null;
    /**
     * Text shown as a toast when message 1005 is handled. It is read at that moment, so it has to
     * be set before 1005 is sent.
     */
    private String errorMessage = "";
    /**
     * Receives the feed view from loadKsFeedAd, which clears it before each request.
     */
    private FrameLayout feedContainer = null;
    private RelativeLayout expressContainer = null;//腾讯模板广告容器
    private NativeExpressADView expressAdView=null;//腾讯模板广告
    /**
     * Receives the feed view from loadKsHonorFeedAd.
     */
    private FrameLayout ksFeedContainer = null;
    /**
     * Receives the self-rendered ad view built in loadHuaweiNativeAd.
     */
    private RelativeLayout nativeAdContainer = null;
    /**
     * Receives the express view of the first ad from loadPictureTextAd.
     */
    private FrameLayout pictureTextContainer = null;
    private ViewGroup bannerContainer = null;//横幅
    /**
     * Set by loadTencentBanner, which destroys any older banner first. It is destroyed again in
     * onDestroy.
     */
    private UnifiedBannerView bannerView = null;


    /**
     * 类：应答消息处理类
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages are told apart by arg1, not by what: 1000 starts a translation, 1003
            // handles its reply, 1004 shows the membership prompt and 1005 shows errorMessage. Any
            // other value is ignored.
            switch (msg.arg1) {
                case 1000:
                    // A retry posted from the error dialog after the screen began closing starts
                    // no request and shows no loading dialog.
                    if (!isFinishing()) {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String translateAppId = "";
                                String translateAppKey = "";
                                // The stored id and key are used only when both are non-empty. If
                                // either is empty, a built-in pair is picked at random below.
                                if (!TextUtils.isEmpty(AppCredentials.getTranslateAppId(BDApiTransResultActivity.this)) && !TextUtils.isEmpty(AppCredentials.getTranslateAppKey(BDApiTransResultActivity.this))) {
                                    translateAppId = AppCredentials.getTranslateAppId(BDApiTransResultActivity.this);
                                    translateAppKey = AppCredentials.getTranslateAppKey(BDApiTransResultActivity.this);
                                } else {
                                    // nextInt(3) yields 0, 1 or 2. A value of 1 picks the first
                                    // pair, 2 picks the second, and 0 falls to the else branch,
                                    // which also uses the first pair. The first pair is therefore
                                    // chosen two times in three.
                                    int i = new Random().nextInt(3);
                                    if (i == 1) {
                                        translateAppId = "YOUR_BAIDU_APP_ID_1";
                                        translateAppKey = "YOUR_BAIDU_SECRET_KEY_1";
                                    } else if (i == 2) {
                                        translateAppId = "YOUR_BAIDU_APP_ID_2";
                                        translateAppKey = "YOUR_BAIDU_SECRET_KEY_2";
                                    } else {
                                        translateAppId = "YOUR_BAIDU_APP_ID_1";
                                        translateAppKey = "YOUR_BAIDU_SECRET_KEY_1";
                                    }
                                }
                                Log.i("BDApiTransResult", fromLanguage + "," + toLanguage + "," + sourceText);
                                // Blocking call on the worker thread. Its result, possibly null,
                                // is stored in the field before 1003 is sent, so the handler reads
                                // the value just written.
                                translateResult = TranslateApi.translate(translateAppId, translateAppKey, sourceText, fromLanguage, toLanguage);
                                // A fresh Message is sent through handler, whose Looper is the
                                // main one, so the reply is parsed and shown on the UI thread.
                                Message message = new Message();
                                message.arg1 = 1003;
                                handler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                case 1003:
                    // The loading dialog is dismissed before the isFinishing check, so it is
                    // closed even when the screen is already going away.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The screen was closed while the request ran, so no result or dialog is shown.
                    if (isFinishing()) {
                        break;
                    }
                    // A null reply and a reply without "trans_result" both lead to the same retry
                    // dialog. Only the second case is logged.
                    if (translateResult != null) {
                        // optJSONArray returns null when the key is missing or is not an array, so
                        // an error reply from the service takes the else branch further down.
                        JSONArray tranResultJA = translateResult.optJSONArray("trans_result");
                        if (tranResultJA != null) {
                            resultBuilder = new StringBuilder();
                            // Each segment's "dst" is appended with a trailing space: segments
                            // "Hello" and "world" give "Hello world ". A segment without "dst"
                            // adds only the space, and an entry that is not an object is logged
                            // and skipped while the rest are still shown.
                            for (int index = 0; index < tranResultJA.length(); index++) {
                                try {
                                    JSONObject child = tranResultJA.getJSONObject(index);
                                    String dst = child.optString("dst");
                                    resultBuilder.append(dst).append(" ");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The shown text is a header line "from To to", then the source and
                            // the translation under their labels. saveTranslation later sends this
                            // whole string, not just the translation.
                            resultText.setText(fromLanguage + " To " + toLanguage + "\n\n原文：\n" + sourceText + "。     \n\n译文：\n" + resultBuilder.toString());
                            Log.i("BDApiTransResult", "BAIDU");
                            // Only member type 0 is charged and offered ads here. The stored count
                            // is read and written back one lower on every successful result.
                            if (AppCredentials.getMemberType(MyApplication.getContext()) == 0) {
                                AppCredentials.setRemainingTimes(BDApiTransResultActivity.this, AppCredentials.getRemainingTimes(BDApiTransResultActivity.this) - 1);
                                // The brand is upper-cased so the contains checks below match any
                                // casing the device reports.
                                String devBrand = DeviceUtils.getDeviceBrand().toUpperCase();

                                if (devBrand.contains("HUAWEI")) {//华为
                                    // The interstitial is offered 2500 ms after the result
                                    // appears. Whether it loads is decided when the delay ends,
                                    // with a one-in-three chance (nextInt(3) == 1), and only while
                                    // the screen is still open.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int nn = new Random().nextInt(3);
                                            if (nn == 1 && !isFinishing()) {//华为插屏
                                                loadHuaweiInterstitial();
                                            }
                                        }
                                    }, 2500);
                                } else if (devBrand.contains("HONOR")) {//荣耀
                                    // Same delayed one-in-three chance as the branch above, using
                                    // the Honor interstitial. The roll is made when the 2500 ms
                                    // delay ends, and the ad loads only if the screen is still
                                    // open.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int nn = new Random().nextInt(3);
                                            if (nn == 1 && !isFinishing()) {//荣耀插屏
                                                loadHonorInterstitial();
                                            }
                                        }
                                    }, 2500);
                                }
                                // nextInt(5) == 3 posts the membership prompt one time in five,
                                // independent of the interstitial roll above. Both can happen
                                // after the same result.
                                int nnn = new Random().nextInt(5);
                                if (nnn == 3) {//弹出友情提醒，成为会员，免广告
                                    Message message = new Message();
                                    message.arg1 = 1004;
                                    handler.sendMessage(message);
                                }
                            }
                        } else {
                            // The whole reply is logged so the error the service returned can be
                            // read.
                            Log.e("BDApiTransResult", translateResult.toString());
                            // The listener given before R.string.no_btn closes the dialog and
                            // finishes the screen. The one given before R.string.yes_btn closes it
                            // and posts 1000, which translates the same text again with a fresh
                            // credential pick.
                            errorDialog = ConfirmDialogs.show(BDApiTransResultActivity.this, "服务器繁忙，请重试！", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (errorDialog != null) {
                                        errorDialog.dismiss();
                                    }
                                    finish();
                                }
                            }, R.string.no_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (errorDialog != null) {
                                        errorDialog.dismiss();
                                    }
                                    Message message = new Message();
                                    message.arg1 = 1000;
                                    handler.sendMessage(message);
                                }
                            }, R.string.yes_btn);
                        }
                    } else {
                        // Same retry dialog for a null reply, for example when the translate call
                        // failed.
                        errorDialog = ConfirmDialogs.show(BDApiTransResultActivity.this, "服务器繁忙，请重试！", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (errorDialog != null) {
                                    errorDialog.dismiss();
                                }
                                finish();
                            }
                        }, R.string.no_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (errorDialog != null) {
                                    errorDialog.dismiss();
                                }
                                Message message = new Message();
                                message.arg1 = 1000;
                                handler.sendMessage(message);
                            }
                        }, R.string.yes_btn);
                    }
                    break;
                case 1004://弹出友情提醒，成为会员，免广告
                    // The listener given with R.string.just_think_btn only closes the prompt. The
                    // one given with R.string.ok_btn closes it and goes through openMembership,
                    // which still requires a stored user name.
                    memberDialog = ConfirmDialogs.show(BDApiTransResultActivity.this, "有新福利啦！支付25元就可以成为永久会员，免广告+无限制翻译！", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (memberDialog != null) {
                                memberDialog.dismiss();
                            }
                        }
                    }, R.string.just_think_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (memberDialog != null) {
                                memberDialog.dismiss();
                            }
                            openMembership();
                        }
                    }, R.string.ok_btn);
                    break;
                case 1005:
                    // Reads errorMessage when 1005 is handled, not when it was sent.
                    Toast.makeText(BDApiTransResultActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Onclick 点击事件
     *
     * @param v 视图控件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The three ids are the ones given this activity as listener in
        // initViews, and any other id is ignored.
        switch (v.getId()) {
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.open_member_btn:
                openMembership();
                break;
            case R.id.save_item_btn:
                saveTranslation();
                break;
        }
    }

//点击开通会员事件

    /**
     * 方法：点击开通会员事件
     */
    private void openMembership() {
        // An empty stored user name counts as logged out. That case opens the login screen instead
        // of the member page, and this screen stays open underneath.
        if (TextUtils.isEmpty(AppCredentials.getUserName(BDApiTransResultActivity.this))) {
            Toast.makeText(BDApiTransResultActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(BDApiTransResultActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            Intent openMemberIntent = new Intent(BDApiTransResultActivity.this, MemberTreatmentActivity.class);
            startActivity(openMemberIntent);
        }
    }

    /**
     * 方法：点击保存按钮，保存翻译结果
     */
    private void saveTranslation() {
        // Same login gate as openMembership. Nothing is sent until a user name is stored.
        if (TextUtils.isEmpty(AppCredentials.getUserName(BDApiTransResultActivity.this))) {
            Toast.makeText(BDApiTransResultActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(BDApiTransResultActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            // Saves the full text of the result view, header and source included. The text is
            // checked for emptiness before the loading dialog appears.
            String content = resultText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(BDApiTransResultActivity.this, "保存内容不能为空", Toast.LENGTH_SHORT).show();
            } else {

                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                // The form post runs on a worker thread. Its reply is handled on the UI thread
                // through runOnUiThread, where the dialog can be dismissed and toasts shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String strData = "";
                        // Each value is URL-encoded as UTF-8 so that '&', '=' or non-ASCII text in
                        // the content cannot break the form body: "a&b" is sent as "a%26b".
                        String postString = "userName=" + encodeFormValue(AppCredentials.getUserName(BDApiTransResultActivity.this)) + "&resultContent=" + encodeFormValue(content) + "&language=" + encodeFormValue(fromLanguage) + "&toLanguage=" + encodeFormValue(toLanguage) + "&key=YOUR_API_KEY";
                        try {
                            // Any exception from the post is only printed, which leaves strData
                            // empty. The UI side then reports it the same way as an empty reply.
                            strData = HttpHelper.post("https://api.translate-app.example:8848/insertPzfyFyRecord", "application/x-www-form-urlencoded", postString, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The Runnable can only capture an effectively final copy, because strData
                        // is reassigned inside the try block.
                        String finalStrData = strData;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if (!TextUtils.isEmpty(finalStrData)) {
                                    try {
                                        JSONObject json = new JSONObject(finalStrData);
                                        String info = json.optString("desc", "");
                                        Toast.makeText(BDApiTransResultActivity.this, "保存，" + info, Toast.LENGTH_SHORT).show();
                                        // The screen closes only when the reply parses as JSON,
                                        // whatever "desc" says. If parsing fails, the failure is
                                        // shown and the screen stays open.
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(BDApiTransResultActivity.this, "保存失败：服务器返回错误，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(BDApiTransResultActivity.this, "保存失败：服务器null，请重试", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * 方法：按 UTF-8 对表单参数编码
     */
    private static String encodeFormValue(String value) {
        try {
            // String.valueOf turns a null value into the text "null" before encoding, so a null
            // never throws here. URLEncoder writes a space as '+', so "a b" becomes "a+b". UTF-8
            // is always available on the platform, so the catch branch returns the raw text only
            // in theory.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

//读取翻译内容

    /**
     * 方法：读取携带过来的翻译内容数据
     */
    private void readIntentExtras() {
        // The handler and the loading dialog are created here, before the extras are read. The
        // message posted below and the handling of 1000 both use them.
        handler = new ResultHandler();
        loadingDialog = DialogUtils.createLoadingDialog(BDApiTransResultActivity.this, "翻译中...");
        // Without extras no 1000 is posted, so no translation runs. The screen shows only whatever
        // the layout holds and keeps its ads.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromLanguage = getIntent().getExtras().getString("HTML_FROM_LANGUAGE", "");
            toLanguage = getIntent().getExtras().getString("HTML_TO_LANGUAGE", "");
            sourceText = getIntent().getExtras().getString("HTML_FROM_TRANSLATE_CONTENT", "").replace("\n", " ");
            Message message = new Message();
            message.arg1 = 1000;
            handler.sendMessage(message);
        }
    }

//初始化视图控件

    /**
     * 方法： 初始化控件
     */
    private void initViews() {
        // Must run after setContentView, because every lookup here searches the content layout.
        // The three buttons are given this activity as their click listener.
        backButton = findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        memberButton = findViewById(R.id.open_member_btn);
        memberButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save_item_btn);
        saveButton.setOnClickListener(this);
        resultText = findViewById(R.id.result_text);
        inflatedView = LayoutInflater.from(this).inflate(R.layout.translate_result_layout, null, false);
        feedContainer = findViewById(R.id.info_flow_ad_container);
        bannerContainer = findViewById(R.id.banner_container);
        expressContainer=findViewById(R.id.express_container);
        ksFeedContainer = findViewById(R.id.ks_feed_container);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        pictureTextContainer = findViewById(R.id.picture_text_ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws once
        // content is present.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.translate_result_layout);
        initViews();
        // initViews runs first so resultText is bound before any translation result is handled.
        readIntentExtras();
        //各个手机厂商原生插屏广告、信息流广告
        String devBrand = DeviceUtils.getDeviceBrand().toUpperCase();

        // On a brand containing "HUAWEI", the self-rendered native ad and the express ad are
        // requested. A free user then has a one-in-three chance of an interstitial 3200 ms later.
        if (devBrand.contains("HUAWEI")) {//华为
            loadHuaweiNativeAd();//华为原生自渲染广告
            loadTencentNativeExpress();//腾讯ExpressAD
            // 插屏广告的加载广告位ID：h3n8b47eoh
            if (AppCredentials.getMemberType(MyApplication.getContext()) == 0) {
                // Unlike the result handler, the roll here is made at once. Only the isFinishing
                // check waits for the delay to end.
                int n = new Random().nextInt(3);
                if (n==1) {//华为插屏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                loadHuaweiInterstitial();
                            }
                        }
                    }, 3200);
                }
            }
        } else if (devBrand.contains("HONOR")) {//荣耀
            // On a brand containing "HONOR", the express ad and the Kwad feed ad load. A free user
            // gets the same delayed one-in-three chance of the Honor interstitial.
            loadTencentNativeExpress();//腾讯ExpressAD
            loadKsHonorFeedAd();
            if (AppCredentials.getMemberType(MyApplication.getContext()) == 0) {
                int n = new Random().nextInt(3);
                if (n==1) {//荣耀插屏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                loadHonorInterstitial();
                            }
                        }
                    }, 3200);
                }
            }
        }
        //图文联盟广告
        loadPictureTextAd();

        // The picture-text ad above is requested on every device. When needsAutoStartPermission()
        // is true, more loaders run as well; on a Huawei or Honor device this repeats the express
        // or feed requests made above, and each later result replaces the earlier one in its
        // container. This block loads ads even for members, and the GDT interstitial is rolled at
        // once with a one-in-three chance.
        if (MediaUtils.needsAutoStartPermission()) {
            loadTencentNativeExpress();//腾讯ExpressAD
            loadKsFeedAd();
            loadKsHonorFeedAd();
            if (new Random().nextInt(3) == 1) {//腾讯插屏
                loadTencentInterstitial();
            }
        }
    }

//加载华为原生自渲染信息流广告

    /**
     * 方法：加载华为原生自渲染广告
     */
    private NativeAd nativeAd = null;
    /**
     * First picture-text ad from the latest load, released in onDestroy.
     */
    private PictureTextExpressAd pictureTextAd = null;

    /**
     * Builds a native loader for one slot. On success the previous ad is destroyed and the new one
     * is turned into a view by AdHelper.createNativeAdView. That view is placed in
     * nativeAdContainer with a close button that empties the container. Failures are only logged.
     */
    private void loadHuaweiNativeAd() {//华为原生自渲染广告
        // 创建一个NativeAdLoader对象。
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(BDApiTransResultActivity.this, "s3sjjdd6qd");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(final NativeAd ad) {
                // Only one native ad is held at a time, so the older one is freed before the field
                // is overwritten.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = ad;

                View adView = AdHelper.createNativeAdView(ad, nativeAdContainer);

                // When AdHelper returns no view, the ad stays in the field for onDestroy, but
                // nothing is shown and no dislike listener is set.
                if (adView != null) {
                    nativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if (nativeAdContainer != null) {
                                nativeAdContainer.removeAllViews();
                            }
                        }
                    });
                    if (nativeAdContainer != null) {
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);
                        // ad_close_btn is found in the activity layout, not inside the ad view.
                        // Its click empties the container and hides the button again.
                        TextView adCloseBtn = findViewById(R.id.ad_close_btn);
                        adCloseBtn.setVisibility(View.VISIBLE);
                        adCloseBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdContainer.removeAllViews();
                                adCloseBtn.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("BDApiTransResult", "onAdFailed:" + errorCode);
            }
        });
        // Video in the ad starts muted, and the request asks for multiple images.
        VideoConfiguration config = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        final NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(config)
                .setRequestMultiImages(true).build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        // The load uses default request parameters. Results arrive only through the listeners set
        // above.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

//加载华为插屏广告

    /**
     * 方法：加载华为插屏广告
     */
    private InterstitialAd huaweiInterstitialAd = null;//华为插屏

    /**
     * Creates a new interstitial for one slot and shows it as soon as it loads. Failures are only
     * logged, and the remaining overrides only call super.
     */
    private void loadHuaweiInterstitial() {
        huaweiInterstitialAd = new InterstitialAd(this);
        huaweiInterstitialAd.setAdId("h3n8b47eoh");
        AdParam adParam = new AdParam.Builder().build();
        huaweiInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e("BDApiTransResult", "Ad onAdFailed," + errorCode);
            }

            @Override
            public void onAdLoaded() {
                // Both the field and isLoaded are checked before showing. A later call may have
                // replaced the field with an ad that has not finished loading.
                if (huaweiInterstitialAd != null && huaweiInterstitialAd.isLoaded()) {
                    huaweiInterstitialAd.show(BDApiTransResultActivity.this);
                } else {
                    Log.e("BDApiTransResult", "Ad did not load");
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        huaweiInterstitialAd.loadAd(adParam);
    }

//加载荣耀插屏广告

    /**
     * 方法：加载荣耀插屏广告
     */
    private InterstitialExpressAd honorInterstitialAd = null;//荣耀插屏广告

    /**
     * Loads one interstitial for the slot and shows it as soon as it arrives. On failure it falls
     * back to loadTencentInterstitial.
     */
    private void loadHonorInterstitial() {
        AdSlot adSlot = new AdSlot.Builder().setSlotId("1788750691819716608").build();
        InterstitialAdLoadListener interstitialAdLoadListener = new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialExpressAd ad) {
                Log.i("BDApiTransResult", "onAdLoaded, ad load success");
                // The listener is attached before show is called, so the impression and close
                // events of this showing are delivered.
                honorInterstitialAd = ad;
                honorInterstitialAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.i("BDApiTransResult", "onAdClicked...");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        Log.i("BDApiTransResult", "onAdImpression...");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Log.i("BDApiTransResult", "onAdClosed...");
                        // 广告展示关闭后，释放资源
                        if (honorInterstitialAd != null) {
                            Log.i("BDApiTransResult", "releaseAd...");
                            honorInterstitialAd.release();
                        }
                    }

                });
                honorInterstitialAd.show(BDApiTransResultActivity.this);
            }

            // 广告加载失败。
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Log.e("BDApiTransResult", "onFailed: code: " + errorCode + ", errorMsg: " + errorMsg);
                // The fallback runs on every Honor failure, so one result screen can end up
                // showing an interstitial from either network.
                loadTencentInterstitial();
            }
        };

        InterstitialAdLoad interstitialAdLoad = new InterstitialAdLoad.Builder()
                .setInterstitialAdLoadListener(interstitialAdLoadListener) // 加载广告的回调
                .setAdSlot(adSlot) // 设置广告位信息
                .build();
        interstitialAdLoad.loadAd();
    }

//加载腾讯广点通插屏广告

    /**
     * 方法：加载腾讯广点通插屏广告
     */
    UnifiedInterstitialAD tencentInterstitialAd = null;

    /**
     * Creates a unified interstitial for one placement and shows it in onADReceive. A click closes
     * it at once. The other callbacks, and every video media callback, are left empty, and a
     * failure is only logged.
     */
    private void loadTencentInterstitial() {
        tencentInterstitialAd = new UnifiedInterstitialAD(this, "7072554772882400", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The ad is shown only while the field is set and isValid reports true.
                if (tencentInterstitialAd != null && tencentInterstitialAd.isValid()) {
                    tencentInterstitialAd.show();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError error) {
                Log.e("BDApiTransResult", "onNoAD, error code: " + error.getErrorCode() + "error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                // Closes the interstitial as soon as it is clicked.
                if (tencentInterstitialAd != null) {
                    tencentInterstitialAd.close();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // The media listener is registered, but every video event it receives is ignored.
        tencentInterstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long duration) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError error) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        tencentInterstitialAd.loadAD();
    }

//加载腾讯广点通横幅广告

    /**
     * 方法：加载腾讯广点通横幅广告
     */
    private void loadTencentBanner() {
        // In the shown code this runs only as the fallback when loadKsFeedAd fails. The old banner
        // is destroyed first so the container never holds two.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerView = new UnifiedBannerView(this, "6012347023792488", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.e("BDApiTransResult", "onNoAD，error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                Log.d("BDApiTransResult", "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.d("BDApiTransResult", "onADExposure");
                // The ad_hint label is shown while a banner is exposed and hidden again when it
                // closes.
                findViewById(R.id.ad_hint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClosed() {
                Log.d("BDApiTransResult", "onADClosed");
                findViewById(R.id.ad_hint).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication() {
                Log.d("BDApiTransResult", "onADLeftApplication");
            }

            @Override
            public void onADClicked() {
                Log.d("BDApiTransResult", "onADClicked");
            }
        });
        // The container is cleared before the new banner is added, so it holds only this banner.
        bannerContainer.removeAllViews();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        // The height is the display width divided by 6.4 and rounded: a 1080 px wide display gives
        // round(168.75) = 169 px.
        int height = Math.round(width / 6.4F);
        bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(width, height));
        bannerView.setRefresh(30);
        bannerView.loadAD();
    }

//加载腾讯ExpressAD

    /**
     * 方法：加载腾讯ExpressAD
     */
    private void loadTencentNativeExpress() {
        // Requests one full-width, auto-height express ad. When the list arrives, one entry is
        // picked, the previous view is destroyed and the new one is rendered. The view is added to
        // expressContainer only once rendering succeeds.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "4082937964518155",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        if (adList != null && adList.size() > 0) {
                            if (expressAdView != null) {
                                expressAdView.destroy();
                            }
                            // nextInt(size) gives an index from 0 to size-1, so with a single ad
                            // the index is 0.
                            int index = new Random().nextInt(adList.size());
                            expressAdView = adList.get(index);
                            expressAdView.render();
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        if (expressContainer != null) {
                            expressContainer.removeAllViews();
                            // The stored expressAdView is added, not the callback's argument, and
                            // the hint label is shown with it.
                            if(expressAdView!=null){
                                expressContainer.addView(expressAdView);
                                findViewById(R.id.express_hint).setVisibility(View.VISIBLE);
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
                        // Closing the ad hides the express_hint label.
                        findViewById(R.id.express_hint).setVisibility(View.GONE);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.e("BDApiTransResult", "onNoAD，error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
                    }
                });
        // Video in the express ad auto-plays only on Wi-Fi, and muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }

//加载荣耀图文联盟广告

    /**
     * 方法：加载荣耀图文联盟广告
     */
    private void loadPictureTextAd() {
        // Loads picture-text ads for one slot and shows the first one in pictureTextContainer,
        // with ad_close_btn_2 made visible. A dislike choice and the close button both empty the
        // container and hide the button. Failures are only logged.
        AdSlot adSlot = new AdSlot.Builder().setSlotId("1788043206368559104").build();
        PictureTextAdLoadListener pictureTextAdLoadListener = new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> picTextList) {
                Log.i("BDApiTransResult", "onAdLoaded, ad load success");
                if (picTextList != null && picTextList.size() > 0) {
                    // Only the first ad is used; any others in the list are ignored.
                    pictureTextAd = picTextList.get(0);
                    pictureTextAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.i("BDApiTransResult", "onAdClicked...");
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.i("BDApiTransResult", "onAdImpression...");
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.i("BDApiTransResult", "onAdClosed...");
                        }
                    });
                    // Looked up once so the dislike listener and the close button act on the same
                    // view.
                    TextView closeAdView = findViewById(R.id.ad_close_btn_2);
                    pictureTextAd.setDislikeClickListener(new DislikeItemClickListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onFeedItemClick(int position, @Nullable DislikeInfo data, @Nullable View dislikeView) {
                            pictureTextContainer.removeAllViews();
                            closeAdView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    // The container check guards only the insert. The dislike listener set above
                    // uses the container without a check.
                    if (pictureTextContainer != null) {
                        pictureTextContainer.removeAllViews();
                        pictureTextContainer.addView(pictureTextAd.getExpressAdView());
                        closeAdView.setVisibility(View.VISIBLE);
                        closeAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pictureTextContainer.removeAllViews();
                                closeAdView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Log.e("BDApiTransResult", "onFailed: code: " + errorCode + ", errorMsg: " + errorMsg);
            }
        };

        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(pictureTextAdLoadListener)
                .setAdSlot(adSlot).build();

        pictureTextAdLoad.loadAd();
    }
//加载快手荣耀广告(模板信息流)

    /**
     * 方法：加载快手荣耀广告
     */
    private void loadKsHonorFeedAd() {
        // Requests one template feed ad for its scene. On error, loadTencentNativeExpress is
        // called instead, so on Honor devices the express ad can be requested twice.
        KsScene scene = new KsScene.Builder(6361000032L)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                Log.e("BDApiTransResult", code + "-" + msg);
                loadTencentNativeExpress();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                // An empty or null list is logged and ends here, without the fallback that onError
                // uses.
                if (adList == null || adList.isEmpty()) {
                    Log.e("BDApiTransResult", "广告数据为空");
                    return;
                }
                // Only the first ad is used. Its video is set to play without sound and not to
                // auto-start on data.
                KsFeedAd feedAd = adList.get(0);
                // 设置视频广告播放相关配置
                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build());
                // 设置广告互动监听器
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        // ks_feed_hint becomes visible when the ad is shown and is hidden again on
                        // dislike, together with the ad.
                        findViewById(R.id.ks_feed_hint).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        ksFeedContainer.removeAllViews();
                        findViewById(R.id.ks_feed_hint).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View feedView = feedAd.getFeedView(BDApiTransResultActivity.this);

                // The platform throws when a view that already has a parent is added, so a view
                // already attached elsewhere is dropped. A null view is skipped as well.
                if (feedView == null || feedView.getParent() != null) {
                    return;
                }
                ksFeedContainer.removeAllViews();
                ksFeedContainer.addView(feedView);
            }
        });
    }

//加载快手云熵信息流广告（图文模板）

    /**
     * 方法：加载快手云熵信息流广告（图文模板）
     */
    private void loadKsFeedAd() {
        // The container is cleared when the request starts, so an older ad disappears even if this
        // load fails. On error the banner from loadTencentBanner is loaded in its place.
        feedContainer.removeAllViews();
        KsScene scene = new KsScene.Builder(6361000045L)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                Log.e("BDApiTransResult", "onError：" + code + "，" + msg);
                loadTencentBanner();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                // An empty or null list ends here without a fallback, leaving the container empty.
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                KsFeedAd feedAd = adList.get(0);

                // 设置广告互动监听器
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        // feed_ad_hint is shown with the ad and hidden on dislike, when the
                        // container is emptied.
                        findViewById(R.id.feed_ad_hint).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        feedContainer.removeAllViews();
                        findViewById(R.id.feed_ad_hint).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                // The view goes into the container that was emptied when the request started.
                feedContainer.addView(feedAd.getFeedView(BDApiTransResultActivity.this));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed so none stays attached to the window of a destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (memberDialog != null) {
            memberDialog.dismiss();
        }
        // The ads that keep loading or hold native resources are destroyed here.
        if (expressAdView!=null){
            expressAdView.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (pictureTextAd != null) {
            pictureTextAd.release();
        }
        // Only asks the runtime for a collection; the runtime may ignore the request.
        System.gc();
    }

    @Override
    protected void onResume() {
        // Adds nothing to the platform's resume handling.
        super.onResume();
    }
}
