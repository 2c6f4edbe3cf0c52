/*
 * Lets the user translate text between languages picked from two spinners, and fills several ad
 * slots around the form. initViews binds the views and sets spinner listeners that turn each
 * selected entry into a language code, held in fromLanguage and toLanguage. onClick checks privacy
 * consent, the input, the language pair and the user's quota before it opens the result screen,
 * passing the text and both codes as extras. onCreate chooses which ad loaders to start from the
 * device brand and from MediaUtils. Each loader's callbacks put its view into one container and
 * show or hide a matching close control, and a failed bottom feed load switches that slot to a
 * banner.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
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
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.AdHelper;
import com.ixvevik.ai.smarttranslate.Tools.DeviceUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

public class OtherLangTransActivity extends Activity implements View.OnClickListener
{
    private Spinner sourceSpinner = null;
    private Spinner targetSpinner = null;
    /**
     * Both codes stay empty until a spinner listener sets them; onClick compares them, so two
     * empty codes count as the same language.
     */
    private String fromLanguage = "";
    private String toLanguage = "";
    /**
     * Holds the text taken from the input field at the latest translate press; onClick overwrites
     * it each time.
     */
    private String inputText = "";
    private EditText inputEdit = null;
    private Button translateButton = null;
    private Button clearButton = null;
    /**
     * Holds the native ad currently shown, so that the next load can destroy it before replacing
     * it.
     */
    private NativeAd nativeAd;
    private RelativeLayout expressAdContainer = null;

    /**
     * The banner is built only as a fallback when the bottom feed load fails; loadBannerAd
     * destroys any earlier banner first.
     */
    private UnifiedBannerView bannerView;
    private ViewGroup bannerContainer;
    /**
     * Holds the view chosen from the latest express load; onRenderSuccess adds it to
     * expressAdContainer, and onDestroy releases it.
     */
    private NativeExpressADView expressAdView = null;
    private FrameLayout feedAdContainer = null;
    private RelativeLayout nativeAdContainer = null;
    private FrameLayout bottomAdContainer = null;

    /**
     * Kept in a field so that either button's listener can dismiss the dialog that
     * ConfirmDialogs.show returned.
     */
    private Dialog privacyDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_other_lang_trans);

        // Keeps the keyboard hidden when the screen opens, even though initViews gives focus to
        // the input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        setupData();
        // Upper-casing makes the brand match case-insensitive. When this branch and
        // needsAutoStartPermission both hold, loadExpressAd runs twice; each loaded result destroys
        // and replaces the previous view.
        String strDeviceBrand = DeviceUtils.getDeviceBrand().toUpperCase();
        if(strDeviceBrand.contains("HUAWEI")
                || strDeviceBrand.contains("HONOR")){
            loadNativeAd();
            loadExpressAd();
        }
        if(MediaUtils.needsAutoStartPermission()){
            loadExpressAd();
            loadBottomFeedAd();
            loadFeedAd();
        }
    }
    /**
     * Builds a fresh banner in place of any earlier one and sizes it to the full display width at
     * a 6.4:1 ratio. For example, a display 1080 pixels wide gives round(1080 / 6.4) =
     * round(168.75) = 169 pixels of height.
     */
    private void loadBannerAd(){
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        bannerView = new UnifiedBannerView(OtherLangTransActivity.this,
                "YOUR_GDT_BANNER_POS_ID",
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {

                        Log.e("OtherLanguageTrans", "onNoAD\uff0c" + "error code: "
                                + error.getErrorCode() + "\uff0c" + "error msg: "
                                + error.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        Log.d("OtherLanguageTrans", "onADReceive");
                    }

                    @Override
                    public void onADExposure() {
                        Log.d("OtherLanguageTrans", "onADExposure");
                        // The close control becomes visible only once the banner is actually on
                        // screen, and onADClosed hides it again.
                        findViewById(R.id.bannerClose).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onADClosed() {
                        Log.d("OtherLanguageTrans", "onADClosed");
                        findViewById(R.id.bannerClose).setVisibility(View.GONE);
                    }

                    @Override
                    public void onADClicked() {
                        Log.d("OtherLanguageTrans", "onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Log.d("OtherLanguageTrans", "onADLeftApplication");
                    }
                });
        // Clearing the container first leaves a single banner in it, even after repeated
        // fallbacks.
        bannerContainer.removeAllViews();

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(
                point.x, Math.round(point.x/6.4f)));

        bannerView.setRefresh(30);
        bannerView.loadAD();
    }
    /**
     * Requests one express ad at full width and automatic height. It appears in two steps:
     * onADLoaded picks a view and renders it, and onRenderSuccess attaches it.
     */
    private void loadExpressAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, adSize,
                "YOUR_GDT_EXPRESS_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (list != null && list.size() > 0) {

                            // The previous view is destroyed before the field is overwritten, so
                            // only the newest view is kept when onCreate starts this load twice.
                            if (expressAdView != null) {
                                expressAdView.destroy();
                            }
                            //随机选择一条广告
                            Random random = new Random();
                            // When one ad comes back, nextInt(1) gives index 0; with three ads,
                            // any index from 0 to 2 may be picked.
                            int index = random.nextInt(list.size());
                            expressAdView = list.get(index);
                            //渲染
                            expressAdView.render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        // The view is attached only after rendering succeeds. The field is added
                        // rather than the callback argument, so the latest chosen view is the one
                        // shown.
                        if (expressAdContainer != null) {
                            expressAdContainer.removeAllViews();
                            if (expressAdView != null) {
                                expressAdContainer.addView(expressAdView);
                                findViewById(R.id.ly_close_ads).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        findViewById(R.id.ly_close_ads).setVisibility(View.GONE);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }


                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e("OtherLanguageTrans", "onNoAD\uff0c" + "error code: "
                                + adError.getErrorCode() + "\uff0c" + "error msg: "
                                + adError.getErrorMsg());
                    }
                });

        // Video ads play automatically only on Wi-Fi, and they start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }
    private void loadNativeAd() {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(OtherLangTransActivity.this,
                "YOUR_HMS_NATIVE_AD_ID");

        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // The held ad is destroyed before it is replaced, so at most one loaded native ad
                // is kept in the field.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // AdHelper builds the view for the ad; if it returns null, nothing is attached and
                // the container keeps what it had.
                View view = AdHelper.createNativeAdView(ad,
                        nativeAdContainer);
                if (view != null) {
                    // Disliking the ad empties the container but leaves the close text in whatever
                    // state it was.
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
                        nativeAdContainer.addView(view);
                        // The close text appears only after the ad has been placed; tapping it
                        // removes the ad and hides the text.
                        final TextView closeView = (TextView) findViewById(R.id.adNativeClose);
                        closeView.setVisibility(View.VISIBLE);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                nativeAdContainer.removeAllViews();
                                closeView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("OtherLanguageTrans", "onAdFailed:" + errorCode);
            }
        });

        // Video starts muted, and several images are requested for the ad.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        NativeAdConfiguration nativeConfig = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(nativeConfig).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }
    /**
     * Loads one feed ad into feedAdContainer, with its sound off and no automatic start on mobile
     * data.
     */
    private void loadFeedAd(){
        KsScene scene = new KsScene.Builder(0L).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first entry is used, which matches the count of one requested in
                    // the scene.
                    KsFeedAd feedAd = list.get(0);
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build();
                    feedAd.setVideoPlayConfig(config);
                    feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            //点击
                        }

                        @Override
                        public void onAdShow() {
                            //展示
                            findViewById(R.id.adFeedClose).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {
                            //点击负反馈
                            feedAdContainer.removeAllViews();
                            findViewById(R.id.adFeedClose).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            //下载弹窗show
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            //下载弹窗dismiss
                        }
                    });
                    View feedView = feedAd.getFeedView(OtherLangTransActivity.this);
                    // addView throws if the child already has a parent, so a view that is already
                    // attached is skipped instead of moved.
                    if(feedView != null && null == feedView.getParent()){

                        // Unlike the bottom slot, this container is cleared only when a usable
                        // view arrives, so an earlier ad stays if a later load fails.
                        feedAdContainer.removeAllViews();
                        feedAdContainer.addView(feedView);//将View添加到要展示的ViewGroup中
                    }
                } else {
                    Log.e("OtherLanguageTrans", "广告数据为空");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("OtherLanguageTrans", code + "-" + msg);
                //加载失败
            }
        });
    }
    /**
     * Loads one feed ad for the bottom slot. The slot is emptied before the request, so it stays
     * blank while loading and after an empty result; an error switches the slot to a banner.
     */
    private void loadBottomFeedAd(){
        bottomAdContainer.removeAllViews();
        KsScene scene = new KsScene.Builder(0L)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    KsFeedAd feedAd = list.get(0);
                    feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            //点击
                        }

                        @Override
                        public void onAdShow() {
                            //展示
                            findViewById(R.id.adBottomClose).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {
                            //点击负反馈
                            bottomAdContainer.removeAllViews();
                            findViewById(R.id.adBottomClose).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            //下载弹窗show
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            //下载弹窗dismiss
                        }
                    });

                    View feedView = feedAd.getFeedView(OtherLangTransActivity.this);
                    // As in the top slot, a missing view or one that already has a parent is skipped.
                    if (feedView != null && null == feedView.getParent()) {
                        bottomAdContainer.addView(feedView);//将View添加到要展示的ViewGroup中
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                //加载失败，改用横幅广告
                Log.e("OtherLanguageTrans", "onError：" + code + "，" + msg);
                // This is the only place in this class that calls loadBannerAd.
                loadBannerAd();
            }
        });
    }
    /**
     * Takes a View so that it matches the click-handler signature; all it does is close the
     * screen.
     */
    public void goBack(View view)
    {
        finish();
    }
    /**
     * Builds the dialog text from the given reason, the app name and the privacy text read from
     * assets, then shows a two-button dialog whose handlers record the user's choice.
     */
    private void showPrivacyDialog(String strTips) {
        String strContent = strTips + "\n阅读并同意隐私政策，重启APP后，方可使用，《"
                + getResources().getString(R.string.app_name) + "》隐私政策：\n"
                + readAssetText("pzfy_yszc.txt");
        privacyDialog = ConfirmDialogs.show(
                OtherLangTransActivity.this,
                strContent,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != privacyDialog) {
                            privacyDialog.dismiss();
                        }
                        // Declining stores false and keeps the screen open, so the next translate
                        // press shows the dialog again.
                        AppCredentials.setPrivacyAgreed(OtherLangTransActivity.this, false);
                    }
                },
                R.string.tips_no_agree,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != privacyDialog) {
                            privacyDialog.dismiss();
                        }

                        // Agreement is saved before AdHelper is told, and the screen then closes;
                        // the dialog text asks for a restart before the feature is used.
                        AppCredentials.setPrivacyAgreed(OtherLangTransActivity.this, true);

                        AdHelper.onPrivacyAgreed();

                        OtherLangTransActivity.this.finish();
                    }
                },
                R.string.tips_noagree_ok_btn);
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.translate_button:
            {
                // Consent is checked before the input, so without it even an empty input leads to
                // the dialog rather than the empty-input toast.
                boolean hasAgreePrivate = AppCredentials.isPrivacyAgreed(this);
                if (!hasAgreePrivate) {

                    String strTips = "使用文字翻译功能，需要收集您的个人信息，用于翻译记录存储。";

                    showPrivacyDialog(strTips);

                    return;
                }

                inputText = inputEdit.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The codes are compared, not the display names, so two entries that both map to
                // the empty code are refused here as the same language.
                if (fromLanguage.equals(toLanguage)) {
                    Toast.makeText(this, "请选择不同语言", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Member type 1 skips the quota check entirely; every other type needs at least
                // one remaining use.
                if (1 == AppCredentials.getMemberType(this)) {

                    //跳转至具体的翻译结果页面
                    Intent it = new Intent(this, BDApiTransResultActivity.class);
                    it.putExtra("HTML_FROM_LANGUAGE", fromLanguage);
                    it.putExtra("HTML_TO_LANGUAGE", toLanguage);
                    it.putExtra("HTML_FROM_TRANSLATE_CONTENT", inputText);
                    startActivity(it);

                } else {

                    long lastUseTimes = AppCredentials.getRemainingTimes(this);
                    // With zero or fewer uses left, no translation starts: a user with no stored
                    // account name is sent to login, and anyone else to the membership screen.
                    if (lastUseTimes < 1) {
                        String strAccount = AppCredentials.getUserName(this);
                        if (TextUtils.isEmpty(strAccount)) {
                            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "免费翻译额度用光了，成为会员无限制额度！", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(this, MemberTreatmentActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        //跳转至具体的翻译结果页面
                        Intent it = new Intent(this, BDApiTransResultActivity.class);
                        it.putExtra("HTML_FROM_LANGUAGE", fromLanguage);
                        it.putExtra("HTML_TO_LANGUAGE", toLanguage);
                        it.putExtra("HTML_FROM_TRANSLATE_CONTENT", inputText);
                        startActivity(it);
                    }
                }

                // Every path that does not return early reaches this line, so the field is cleared
                // even when the user is sent to login or to the membership screen.
                inputEdit.setText("");
                break;
            }

            case R.id.clear_button:
            {
                // No break is needed because this is the last case.
                inputEdit.setText("");
            }
        }
    }
    private void setupData(){

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the express ad view if a load has set one.
        if (null != expressAdView) {
            expressAdView.destroy();
        }
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps a spinner entry to a short code by substring tests run in order, so the first match
     * wins; for example, an entry containing English gives en. An entry that matches none of them
     * returns the empty string.
     */
    private String languageCode(String strLanguage)
    {
        String strResult = "";
        if(strLanguage.contains("中文")) {
            strResult = "zh";
        }
        else if(strLanguage.contains("English")) {
            strResult = "en";
        }
        else if(strLanguage.contains("Malay")) {
            strResult = "may";
        }
        else if(strLanguage.contains("Türkçe")) {
            strResult = "tr";
        }
        else if(strLanguage.contains("ဗာရမ်")) {
            strResult = "bur";
        }
        else if(strLanguage.contains("भारतीय भाषा")) {
            strResult = "hi";
        }

        return strResult;
    }

    /**
     * Returns null only when the asset cannot be opened; read errors are caught inside readStream,
     * which then returns the text read up to that point.
     */
    public String readAssetText(String strFileName)
    {
        String strResult = null;
        try {

            InputStream input = getAssets().open(strFileName);
            strResult = readStream(input);
            input.close();


        } catch (IOException e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Reads UTF-8 text line by line and ends every line with \n, so a last line without a newline
     * gains one; for example, the bytes a\r\nb give a\nb\n. An empty stream gives the empty
     * string. The stream is not closed here, and readAssetText closes it.
     */
    public static String readStream(InputStream is) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        try {
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
    private void initViews()
    {

        sourceSpinner = (Spinner)findViewById(R.id.translate_from_spinner);

        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes this array directly, so the array has to list the same entries
                // in the same order as the spinner's adapter.
                String[] arrLanguages = getResources().getStringArray(R.array.other_language);
                fromLanguage = languageCode(arrLanguages[position]);

                // The cast requires the spinner's item view to be a TextView; its color is set
                // again on every selection.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.primary_text));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        targetSpinner = (Spinner)findViewById(R.id.translate_to_spinner);

        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The target spinner reads its own array, so the two lists can differ while both
                // still go through languageCode.
                String[] arrLanguages = getResources().getStringArray(R.array.other_language_to);
                toLanguage = languageCode(arrLanguages[position]);

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.primary_text));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        inputEdit = (EditText)findViewById(R.id.input_from_edittext);
        inputEdit.requestFocus();

        translateButton = (Button)findViewById(R.id.translate_button);
        translateButton.setOnClickListener(this);

        clearButton = (Button)findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        // These containers have to be bound before any ad callback runs, because the load methods
        // and their callbacks use these fields.
        bottomAdContainer = (FrameLayout)findViewById(R.id.bottomADContainer);
        bannerContainer = (FrameLayout)this.findViewById(R.id.bannerContainer);
        expressAdContainer = (RelativeLayout)findViewById(R.id.expressAdContainer);
        feedAdContainer = (FrameLayout)findViewById(R.id.feedAdContainer);
        nativeAdContainer = (RelativeLayout)findViewById(R.id.nativeAdContainer);
    }

}
