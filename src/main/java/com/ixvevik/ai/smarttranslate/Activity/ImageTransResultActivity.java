/*
 * Translates one image and shows the result. The image path and target language come from the
 * launching Intent. The source image is displayed and sent through TranslateClient; a successful
 * reply fills resultText with the untranslated and translated summaries and resultImageView with
 * the returned image. The decoded reply image is held in resultBitmap, which is shared state: it
 * enables the result preview and the permission-gated save to the gallery, and onDestroy recycles
 * it. A logged-in user can also post the shown text to a server. On create, several ad SDKs are
 * loaded depending on the device brand, and some loaders fall back to another network when their
 * request fails.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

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
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.Tools.DeviceUtils;
import com.ixvevik.ai.smarttranslate.Tools.AdHelper;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.core.Base64Utils;
import com.ixvevik.ai.smarttranslate.utils.PermissionUtils;
import com.ixvevik.ai.smarttranslate.core.TranslateRequest;
import com.ixvevik.ai.smarttranslate.core.callback.TranslateCallback;
import com.ixvevik.ai.smarttranslate.core.client.TranslateClient;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;
import com.ixvevik.ai.smarttranslate.prefs.AppCredentials;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so the back button and both image views share one
 * onClick that branches on view id. onSaveImage and onSaveTxt are public and take a View, which is
 * the signature layout onClick attributes need.
 */
public class ImageTransResultActivity extends Activity implements View.OnClickListener {

    /**
     * Computed once when the activity object is constructed. Below API 33, onSaveImage uses it to
     * choose between the write-storage flow with a scoped save and the legacy flow.
     */
    private boolean isQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Holds whichever confirm dialog was created most recently. Every button handler in the
     * permission flows dismisses through this field when clicked, so a later dialog assigned here
     * replaces the earlier reference.
     */
    private Dialog permissionDialog = null;
    private ImageView backButton = null;
    /**
     * The default matches the fallback initData uses when the Intent has no language extra. It is
     * sent as the target language of the translation request.
     */
    private String targetLanguage = "zh";
    /**
     * An empty path means no image was supplied. initData then skips decoding and translation, and
     * tapping the source image opens no preview.
     */
    private String imagePath = "";
    private ImageView sourceImageView = null;

    private ImageView resultImageView = null;
    /**
     * Null until a translation succeeds and its returned image decodes. Saving and the result
     * preview both check it before use, and onDestroy recycles it and sets it back to null.
     */
    private Bitmap resultBitmap = null;
    private TextView resultText = null;
    /**
     * One popup serves both previews. Only the bitmap in popupImageView changes between the source
     * image and the result image.
     */
    private PopupWindow previewPopup = null;
    private ImageView popupImageView = null;
    private View popupAnchor = null;

    /**
     * Shown while a translation or text upload runs. Every completion path dismisses it only if it
     * is still showing.
     */
    private Dialog loadingDialog = null;
    /**
     * Created in initData on the UI thread. It shows or hides loadingDialog according to the arg1
     * code of each message.
     */
    private ProgressHandler progressHandler = null;


    /**
     * These containers are looked up in initViews. Each ad loader clears and fills only its own
     * container.
     */
    private FrameLayout feedAdContainer;
    private ViewGroup bannerContainer;
    private RelativeLayout expressAdContainer = null;
    private FrameLayout secondaryFeedContainer = null;
    private RelativeLayout nativeAdContainer = null;
    private FrameLayout pictureTextAdContainer = null;
    /**
     * Kept in a field so loadGdtBannerAd can destroy the previous banner before building a new
     * one, and so onDestroy can destroy the last one.
     */
    private UnifiedBannerView bannerView;

    /**
     * The HMS native ad, the chosen template view and the picture-text ad are held so a reload can
     * destroy the old one and onDestroy can free whatever is left.
     */
    private NativeAd nativeAd;
    private NativeExpressADView expressAdView = null;
    private PictureTextExpressAd pictureTextAd;

    /**
     * Interstitials are stored in fields because their own listeners read them back to show or
     * release the ad.
     */
    private InterstitialAd huaweiInterstitialAd;
    private InterstitialExpressAd honorInterstitialAd;
    UnifiedInterstitialAD gdtInterstitialAd;

    /**
     * Save flow for API 33 and up. If READ_MEDIA_IMAGES is already granted, the bitmap is saved at
     * once through the scoped saver. Otherwise an explanation dialog appears first. Its negative
     * button only closes it; its positive button starts the system request through
     * PermissionUtils. A grant saves the image. A denial opens a second dialog whose positive
     * button leads to the app settings screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestReadMediaImagesPermission() {
        // The list only decides which branch below runs. It is not passed to the request, which
        // names the permission again.
        List<String> permissionList = new ArrayList<>();

        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
        }

        if (permissionList.size() == 0) {
            // resultBitmap is read at call time. onSaveImage starts this flow only when it is
            // non-null.
            AdHelper.saveImageScoped(ImageTransResultActivity.this, resultBitmap);
        } else {
            // The first listener and style pair forms the dismiss-only button. The second pair
            // starts the system permission request.
            permissionDialog = ConfirmDialogs.createConfirmDialog(ImageTransResultActivity.this, "权限申请：\n" + "【1】使用保存图片功能，需要您的读写存储权限，用于图像文件的保存。\n", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissionDialog != null) permissionDialog.dismiss();

                }
            }, R.style.dialogNegativeButtonStyle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissionDialog != null) permissionDialog.dismiss();

                    // The callback fires after the system dialog returns. The explanation dialog
                    // is already dismissed at this point, so only one dialog is on screen at a
                    // time.
                    PermissionUtils.requestPermissions(ImageTransResultActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onDenied() {
                            Log.e("ImageTransResult", "没有授权，或者有一个权限没有授权");
                            // Reassigning the field makes both buttons of this denial dialog
                            // dismiss this dialog rather than the earlier one.
                            permissionDialog = ConfirmDialogs.createConfirmDialog(ImageTransResultActivity.this, "很抱歉，使用保存图片功能，需要您的读写存储权限，用于图像文件的保存。请到应用信息-权限，开启对应权限", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (permissionDialog != null) permissionDialog.dismiss();

                                }
                            }, R.style.dialogNegativeButtonStyle, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (permissionDialog != null) permissionDialog.dismiss();
                                    // The dialog is dismissed before leaving for settings. The
                                    // save is not retried on return; the user must tap save again.
                                    MediaUtils.openAppSettings(ImageTransResultActivity.this);

                                }
                            }, R.style.dialogPositiveButtonStyle);
                        }

                        @Override
                        public void onGranted() {
                            // Saving happens only on the grant callback, so a refusal never writes
                            // a file.
                            AdHelper.saveImageScoped(ImageTransResultActivity.this, resultBitmap);
                        }
                    });

                }
            }, R.style.dialogPositiveButtonStyle);
        }
    }

    /**
     * Same flow as the API 33 method, for devices below Q. It checks WRITE_EXTERNAL_STORAGE and
     * saves through the legacy saver, both when already granted and after a grant.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestLegacyStoragePermission() {
        List<String> permissionList = new ArrayList<>();

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionList.size() == 0) {
            // The legacy saver receives the same bitmap. onSaveImage guarantees it is non-null
            // when this flow starts.
            AdHelper.saveImageLegacy(ImageTransResultActivity.this, resultBitmap);
        } else {
            permissionDialog = ConfirmDialogs.createConfirmDialog(ImageTransResultActivity.this, "权限申请：\n" + "【1】使用保存图片功能，需要您的读写存储权限，用于图像文件的保存。\n", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissionDialog != null) permissionDialog.dismiss();

                }
            }, R.style.dialogNegativeButtonStyle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissionDialog != null) permissionDialog.dismiss();

                    PermissionUtils.requestPermissions(ImageTransResultActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onDenied() {
                            Log.e("ImageTransResult", "没有授权，或者有一个权限没有授权");
                            permissionDialog = ConfirmDialogs.createConfirmDialog(ImageTransResultActivity.this, "很抱歉，使用保存图片功能，需要您的读写存储权限，用于图像文件的保存。请到应用信息-权限，开启对应权限", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (permissionDialog != null) permissionDialog.dismiss();

                                }
                            }, R.style.dialogNegativeButtonStyle, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (permissionDialog != null) permissionDialog.dismiss();
                                    MediaUtils.openAppSettings(ImageTransResultActivity.this);

                                }
                            }, R.style.dialogPositiveButtonStyle);
                        }

                        @Override
                        public void onGranted() {
                            AdHelper.saveImageLegacy(ImageTransResultActivity.this, resultBitmap);
                        }
                    });

                }
            }, R.style.dialogPositiveButtonStyle);
        }
    }

    /**
     * Used on Q through API 32. It checks WRITE_EXTERNAL_STORAGE like the legacy flow. Once the
     * permission is held, it saves through the scoped saver like the API 33 flow.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestWriteStoragePermission() {
        List<String> permissionList = new ArrayList<>();

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionList.size() == 0) {
            // Like the grant callback below, the already-granted branch uses the scoped saver, not
            // the legacy one.
            AdHelper.saveImageScoped(ImageTransResultActivity.this, resultBitmap);
        } else {
            permissionDialog = ConfirmDialogs.createConfirmDialog(ImageTransResultActivity.this, "权限申请：\n" + "【1】使用保存图片功能，需要您的读写存储权限，用于图像文件的保存。\n", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissionDialog != null) permissionDialog.dismiss();

                }
            }, R.style.dialogNegativeButtonStyle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissionDialog != null) permissionDialog.dismiss();

                    PermissionUtils.requestPermissions(ImageTransResultActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onDenied() {
                            Log.e("ImageTransResult", "没有授权，或者有一个权限没有授权");
                            permissionDialog = ConfirmDialogs.createConfirmDialog(ImageTransResultActivity.this, "很抱歉，使用保存图片功能，需要您的读写存储权限，用于图像文件的保存。请到应用信息-权限，开启对应权限", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (permissionDialog != null) permissionDialog.dismiss();

                                }
                            }, R.style.dialogNegativeButtonStyle, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (permissionDialog != null) permissionDialog.dismiss();
                                    MediaUtils.openAppSettings(ImageTransResultActivity.this);

                                }
                            }, R.style.dialogPositiveButtonStyle);
                        }

                        @Override
                        public void onGranted() {
                            AdHelper.saveImageScoped(ImageTransResultActivity.this, resultBitmap);
                        }
                    });

                }
            }, R.style.dialogPositiveButtonStyle);
        }
    }

    /**
     * Builds and sends the translation request for imagePath, then applies the outcome on the UI
     * thread. Credentials stored in AppCredentials are used when both the id and the key are
     * non-empty; otherwise one of two built-in pairs is chosen at random. The callback can arrive
     * off the main thread, so every view, toast and dialog call is wrapped in runOnUiThread.
     */
    private void translateImage() {
        TranslateRequest request;
        if (!TextUtils.isEmpty(AppCredentials.getTranslateAppId(this)) && !TextUtils.isEmpty(AppCredentials.getTranslateAppKey(this))) {
            request = new TranslateRequest(AppCredentials.getTranslateAppId(this), AppCredentials.getTranslateAppKey(this));
        } else {
            // nextInt(3) yields 0, 1 or 2. A 0 keeps the initial values, which equal the first
            // pair, and a 1 picks the same pair; only a 2 picks the second pair. The first pair is
            // therefore used about two times in three.
            int dice = new Random().nextInt(3);
            String id = "YOUR_APP_ID_1", secret = "YOUR_SECRET_KEY_1";
            if (dice == 1) {
                id = "YOUR_APP_ID_1";
                secret = "YOUR_SECRET_KEY_1";
            } else if (dice == 2) {
                id = "YOUR_APP_ID_2";
                secret = "YOUR_SECRET_KEY_2";
            }

            request = new TranslateRequest(id, secret);
        }
        // The source language is left to auto-detection. The target is the value read from the
        // Intent or its default.
        request.setLanguages("auto", targetLanguage);
        request.setImagePath(imagePath);
        // These fixed mode values go with every request. On success, the code reads a base64
        // pasteImg field from the response.
        request.setEraseMode(0);
        request.setPasteMode(1);

        TranslateClient client = new TranslateClient();
        client.setRequest(request);
        // execute does not block this method. The result comes back later through onFailure or
        // onSuccess.
        client.execute(new TranslateCallback() {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);

                // The dialog is dismissed before the toast, so the spinner does not stay on screen
                // after an error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

                        Log.e("ImageTransResult", "失败：" + throwable.getMessage());

                        Toast.makeText(ImageTransResultActivity.this, "失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    // Parsing happens on the callback thread. error_code is effectively final,
                    // which lets the posted Runnable read it.
                    final JSONObject json = new JSONObject(result);
                    // getString coerces a numeric error_code to text, so a numeric 0 still matches
                    // "0" below. A response with no error_code, or no JSON at all, throws here and
                    // is handled as a failure.
                    String error_code = json.getString("error_code");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is dismissed for every parsed reply, whether the error
                            // code reports success or not.
                            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

                            // The error code is compared as a string. For example, error_code 0
                            // shows the result, while any other code, such as 52001, goes to the
                            // error branch and toasts the code with the error_msg field.
                            if ("0".equals(error_code)) {

                                try {
                                    // All three fields are read from the nested data object. A
                                    // missing summary or pasteImg throws JSONException, which is
                                    // caught below and only logged. In that case the text is set
                                    // only when both summaries exist, and the image only when
                                    // pasteImg also exists.
                                    String srcSummary = json.optJSONObject("data").getString("sumSrc");
                                    String dstSummary = json.optJSONObject("data").getString("sumDst");

                                    resultText.setText("未分段翻译原文：\n" + srcSummary + "。    \n\n" + "未分段翻译译文：\n" + dstSummary);

                                    String imageBase64 = json.optJSONObject("data").getString("pasteImg");

                                    // The image is used only when the string is non-empty and
                                    // decodes to bytes. BitmapFactory returns null for bytes it
                                    // cannot read, and that is checked next.
                                    if (!TextUtils.isEmpty(imageBase64) && Base64Utils.decode(imageBase64) != null) {
                                        resultBitmap = BitmapFactory.decodeByteArray(Base64Utils.decode(imageBase64), 0, Base64Utils.decode(imageBase64).length);

                                        if (resultBitmap != null) {
                                            resultImageView.setImageBitmap(resultBitmap);

                                            // Only member type 0 is charged. Its remaining count
                                            // drops by one for each reply whose image decodes, and
                                            // only these users can see an interstitial here. A
                                            // reply without a usable image costs nothing.
                                            if (AppCredentials.getMemberType(ImageTransResultActivity.this) == 0) {
                                                AppCredentials.setRemainingTimes(ImageTransResultActivity.this, AppCredentials.getRemainingTimes(ImageTransResultActivity.this) - 1);

                                                // The brand is upper-cased so the contains checks
                                                // match however the device reports letter case.
                                                // Brands other than the two below get no
                                                // interstitial from this path.
                                                String brand = DeviceUtils.getDeviceBrand().toUpperCase();

                                                //华为
                                                if (brand.contains("HUAWEI")) {
                                                    // Handler() binds to the looper of the current
                                                    // thread. This runs inside runOnUiThread, so the
                                                    // runnable fires on the UI thread 2500 ms later.
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Random random = new Random();
                                                            // Only dice equal to 1, out of 0 to 2, shows the ad,
                                                            // so an interstitial appears about once in three
                                                            // successful translations.
                                                            int dice = random.nextInt(3);

                                                            if (dice == 1) {
                                                                showHuaweiInterstitialAd();
                                                            }
                                                        }
                                                    }, 2500);
                                                } else if (brand.contains("HONOR")) {
                                                    // Same delayed one-in-three draw as the branch
                                                    // above. On HONOR devices it goes to the hihonor
                                                    // interstitial, whose failure falls back to another
                                                    // network.
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Random random = new Random();
                                                            int dice = random.nextInt(3);

                                                            if (dice == 1) {
                                                                showHonorInterstitialAd();
                                                            }
                                                        }
                                                    }, 2500);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // error_msg starts as null so the log line below still has a value
                                // when the field is missing. The toast is shown only when
                                // error_msg is present.
                                String error_msg = null;
                                try {
                                    error_msg = json.getString("error_msg");
                                    Toast.makeText(ImageTransResultActivity.this, "失败：" + error_code + "-" + error_msg, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.e("ImageTransResult", String.valueOf(error_msg));

                            }
                        }
                    });
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks error_code, is routed to onFailure,
                    // which dismisses the spinner and toasts the exception message.
                    e.printStackTrace();
                    onFailure(e);
                }
            }

        });

    }

    /**
     * Must run after initViews because it writes into sourceImageView. With no extras, or an empty
     * path, nothing is decoded, no spinner appears and no request is sent.
     */
    private void initData() {
        loadingDialog = DialogUtils.createLoadingDialog(this, "为您处理中...");
        progressHandler = new ProgressHandler();

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Both extras use defaults, so a missing key yields an empty path or the language zh.
            imagePath = getIntent().getExtras().getString("PREFERENCES_GLOBAL_IMAGE_PATH", "");
            targetLanguage = getIntent().getExtras().getString("PREFERENCES_GLOBAL_TRANSLATE_TYPE", "zh");

            if (!TextUtils.isEmpty(imagePath)) {
                // decodeFile returns null for a file it cannot decode, which leaves the view blank
                // without throwing.
                sourceImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

                // The spinner is shown before translateImage so it covers the whole request. Both
                // callback paths dismiss it.
                if (loadingDialog != null) loadingDialog.show();

                translateImage();
            }

        }

    }

    /**
     * Binds the views and makes this activity the click listener for the back button and both
     * images. It also builds the single preview popup and looks up every ad container used by the
     * loaders.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        sourceImageView = findViewById(R.id.source_image);
        sourceImageView.setOnClickListener(this);

        resultImageView = findViewById(R.id.result_image);
        resultImageView.setOnClickListener(this);
        resultText = findViewById(R.id.result_text);

        // The preview drops down from the title bar's back button, a view that is on screen.
        popupAnchor = backButton;
        View popupContentView = LayoutInflater.from(ImageTransResultActivity.this).inflate(R.layout.common_view_image_popup, null, false);
        // A tap anywhere on the popup content closes it. onClick toggles the popup the same way
        // from the image views.
        popupContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (previewPopup != null && previewPopup.isShowing()) {
                    previewPopup.setFocusable(false);
                    previewPopup.dismiss();
                }

            }
        });
        // The popup is sized to match its parent in both directions, giving a large preview of
        // whichever image is loaded into popupImageView.
        previewPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that outside touches, enabled next, can dismiss the
        // popup.
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        previewPopup.setOutsideTouchable(true);
        previewPopup.setTouchable(true);
        popupImageView = popupContentView.findViewById(R.id.preview_image);

        feedAdContainer = findViewById(R.id.feed_ad_container);
        bannerContainer = findViewById(R.id.banner_ad_container);
        expressAdContainer = findViewById(R.id.express_ad_container);
        secondaryFeedContainer = findViewById(R.id.secondary_feed_ad_container);
        nativeAdContainer = findViewById(R.id.native_express_ad_container);
        pictureTextAdContainer = findViewById(R.id.picture_text_ad_container);
    }

    /**
     * Creates a new InterstitialAd on each call, replacing the field, and shows it from onAdLoaded
     * once isLoaded confirms it is ready. The listener is attached before loadAd so the load
     * result reaches it. A failure is only logged, with no fallback network.
     */
    private void showHuaweiInterstitialAd() {
        huaweiInterstitialAd = new InterstitialAd(this);
        huaweiInterstitialAd.setAdId("YOUR_HUAWEI_INTERSTITIAL_AD_ID");
        AdParam adParam = new AdParam.Builder().build();
        huaweiInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Display the interstitial ad if it has been loaded.
                if (huaweiInterstitialAd != null && huaweiInterstitialAd.isLoaded()) {
                    huaweiInterstitialAd.show(ImageTransResultActivity.this);
                } else {
                    Log.e("ImageTransResult", "Ad did not load");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e("ImageTransResult", "Ad onAdFailed," + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // The request uses default ad parameters.
        huaweiInterstitialAd.loadAd(adParam);
    }

    /**
     * Loads one hihonor express interstitial for a single slot. On load, it stores the ad,
     * attaches a listener that releases the ad when closed, and shows it. On failure, it calls
     * loadGdtInterstitialAd instead, so only one of the two networks is tried after the other
     * fails.
     */
    private void showHonorInterstitialAd() {
        AdSlot adSlot = new AdSlot.Builder().setSlotId("YOUR_HONOR_INTERSTITIAL_SLOT_ID").build();
        InterstitialAdLoad interstitialAdLoad = new InterstitialAdLoad.Builder().setInterstitialAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialExpressAd interstitialExpressAd) {
                Log.i("ImageTransResult", "onAdLoaded, ad load success");
                // Stored before setting the listener because onAdClosed reads the field to release
                // this ad.
                honorInterstitialAd = interstitialExpressAd;
                honorInterstitialAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.i("ImageTransResult", "onAdClicked...");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Log.i("ImageTransResult", "onAdClosed...");
                        if (honorInterstitialAd != null) {
                            Log.i("ImageTransResult", "releaseAd...");
                            // The ad is released after it closes. The field keeps the reference,
                            // but nothing reads it again afterwards.
                            honorInterstitialAd.release();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        Log.i("ImageTransResult", "onAdImpression...");
                    }

                });

                // The ad is shown right away from the load callback, on top of this activity.
                honorInterstitialAd.show(ImageTransResultActivity.this);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Log.e("ImageTransResult", "onFailed: code: " + code + ", errorMsg: " + errorMsg);

                //切换优量汇插屏广告
                loadGdtInterstitialAd();
            }
        }).setAdSlot(adSlot).build();
        interstitialAdLoad.loadAd();
    }

    /**
     * Creates a UnifiedInterstitialAD, attaches its event and video listeners, then starts
     * loading. It shows itself from onADReceive when isValid confirms it can still be shown. No-ad
     * errors are only logged.
     */
    private void loadGdtInterstitialAd() {
        gdtInterstitialAd = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (gdtInterstitialAd != null && gdtInterstitialAd.isValid()) {
                    // Showing happens inside the receive callback, so nothing is displayed if the
                    // load never completes.
                    gdtInterstitialAd.show();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("ImageTransResult", "onNoAD, error code: " + adError.getErrorCode() + "error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                if (gdtInterstitialAd != null) {
                    // A click closes the interstitial at once.
                    gdtInterstitialAd.close();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }
        });
        // All media callbacks are empty. The listener is attached before loadAD so events from
        // this load go to it.
        gdtInterstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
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
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });

        // loadAD starts the request. The outcome arrives through onADReceive or onNoAD.
        gdtInterstitialAd.loadAD();
    }

    /**
     * Destroys any earlier banner first, so a reload never leaves two live banners. It then
     * creates a new one, sizes it to the screen width, adds it to bannerContainer and loads it.
     * The listener shows the surrounding banner area on exposure and hides it on close.
     */
    private void loadGdtBannerAd() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerView = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.e("ImageTransResult", "onNoAD，error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                Log.d("ImageTransResult", "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.d("ImageTransResult", "onADExposure");

                findViewById(R.id.image_ad_banner_area).setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClosed() {
                Log.d("ImageTransResult", "onADClosed");

                findViewById(R.id.image_ad_banner_area).setVisibility(View.GONE);
            }

            @Override
            public void onADClicked() {
                Log.d("ImageTransResult", "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.d("ImageTransResult", "onADLeftApplication");
            }
        });

        // The container is cleared so the new banner is its only child.
        bannerContainer.removeAllViews();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        // Height keeps a 6.4 to 1 ratio to the full display width. A 1080-pixel-wide display gives
        // 1080 / 6.4 = 168.75, rounded to 169 pixels.
        int height = Math.round(width / 6.4f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        bannerContainer.addView(bannerView, params);
        // Automatic refresh is configured before the first load.
        bannerView.setRefresh(30);
        bannerView.loadAD();
    }

    /**
     * Requests one full-width, auto-height template ad. On load, it destroys the previous view,
     * picks one view from the list and renders it. Only a successful render places it in
     * expressAdContainer and shows its parent area, and closing the ad hides that area again.
     * onCreate can call this more than once; each call replaces the earlier view.
     */
    private void loadNativeExpressAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(ImageTransResultActivity.this,
                new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT),
                "YOUR_GDT_NATIVE_EXPRESS_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (list != null && list.size() > 0) {
                            if (expressAdView != null) {
                                expressAdView.destroy();
                            }

                            Random random = new Random();
                            // nextInt(size) gives an index from 0 to size minus 1. With loadAD(1)
                            // and one returned ad, the pick is index 0.
                            int dice = random.nextInt(list.size());
                            expressAdView = list.get(dice);
                            // Rendering finishes asynchronously. The view is attached in
                            // onRenderSuccess, not here.
                            expressAdView.render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        if (expressAdContainer != null) {
                            // The container is cleared first so a second render replaces the
                            // earlier ad instead of stacking beside it.
                            expressAdContainer.removeAllViews();

                            if (expressAdView != null) {
                                expressAdContainer.addView(expressAdView);
                                //父布局
                                findViewById(R.id.image_ad_express_area).setVisibility(View.VISIBLE);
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

                        //父布局
                        findViewById(R.id.image_ad_express_area).setVisibility(View.GONE);

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e("ImageTransResult", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                    }
                });
        // Video creatives auto-play only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        // The argument 1 asks for a single ad per request.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads one HMS native ad and places the view that AdHelper builds for it into
     * nativeAdContainer, with a separate close label. Disliking the ad, or tapping the label,
     * clears the container; the label also hides itself. Load errors are only logged.
     */
    private void loadHuaweiNativeAd() {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HUAWEI_NATIVE_AD_ID");

        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Call this method when an ad is successfully loaded.
                // Display native ad here.
                if (nativeAd != null) nativeAd.destroy();
                // The old ad is destroyed before the field is replaced, so only the newest native
                // ad stays alive.
                nativeAd = ad;

                View wrapper = AdHelper.createNativeAdView(nativeAd, nativeAdContainer);
                // A null wrapper means no view was built. The ad is then kept in the field for
                // onDestroy, but nothing is shown.
                if (wrapper != null) {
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

                        nativeAdContainer.addView(wrapper);
                        // closeView is effectively final, which lets the click handler below hide
                        // it.
                        TextView closeView = findViewById(R.id.image_ad_native_express_close);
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
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // Called to notify that an error occurs when the ad fails to be loaded.
                Log.e("ImageTransResult", "onAdFailed:" + errorCode);
            }
        };
        builder.setAdListener(adListener);

        VideoConfiguration videoConfiguration =
                new VideoConfiguration.Builder().setStartMuted(true).build();
        // Every request uses the same choices position value, starts video muted and allows
        // multiple-image creatives.
        NativeAdConfiguration adConfiguration =
                new NativeAdConfiguration.Builder().setChoicesPosition(2)
                        .setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();
        builder.setNativeAdOptions(adConfiguration);

        NativeAdLoader adLoader = builder.build();
        AdParam adParam = new AdParam.Builder().build();
        // Loading starts only after the loaded listener, the error listener and the options are
        // all set on the builder.
        adLoader.loadAd(adParam);
    }

    /**
     * Loads hihonor picture-text ads for one slot and uses only the first returned ad. The ad goes
     * into pictureTextAdContainer, and a close label is shown. Both the dislike menu and the label
     * clear the container and hide the label. A failure is only logged, and this loader runs on
     * every device.
     */
    private void loadPictureTextAd() {
        AdSlot adSlot = new AdSlot.Builder().setSlotId("YOUR_HONOR_PICTURE_TEXT_SLOT_ID").build();
        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder().setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> pictureTextExpressAds) {
                Log.i("ImageTransResult", "onAdLoaded, ad load success");
                if (pictureTextExpressAds != null && pictureTextExpressAds.size() > 0) {
                    // Kept in the field so onDestroy can release it.
                    pictureTextAd = pictureTextExpressAds.get(0);
                    pictureTextAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.i("ImageTransResult", "onAdClicked...");
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.i("ImageTransResult", "onAdImpression...");
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.i("ImageTransResult", "onAdClosed...");
                        }
                    });

                    // The label is looked up before the dislike listener so both the dislike and
                    // close handlers can hide it.
                    TextView closeView = findViewById(R.id.image_ad_picture_text_close);
                    pictureTextAd.setDislikeClickListener(new DislikeItemClickListener() {
                        @Override
                        public void onFeedItemClick(int feedBackCode, @Nullable DislikeInfo dislikeInfo, @Nullable View view) {
                            pictureTextAdContainer.removeAllViews();
                            closeView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });

                    if (pictureTextAdContainer != null) {
                        pictureTextAdContainer.removeAllViews();

                        // getExpressAdView supplies the ready-made view. It is added only after
                        // the listeners are set.
                        pictureTextAdContainer.addView(pictureTextAd.getExpressAdView());

                        closeView.setVisibility(View.VISIBLE);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pictureTextAdContainer.removeAllViews();
                                closeView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Log.e("ImageTransResult", "onFailed: code: " + code + ", errorMsg: " + errorMsg);
            }
        }).setAdSlot(adSlot).build();
        pictureTextAdLoad.loadAd();
    }

    /**
     * Loads one KsAdSDK feed ad for a fixed scene into secondaryFeedContainer. An error falls back
     * to loadNativeExpressAd, while an empty result is only logged. The close label appears when
     * the ad is shown and is hidden along with the ad on dislike.
     */
    private void loadKsFeedAdHonor() {
        KsScene ksScene = new KsScene.Builder(6361000032L)
                .adNum(1)
                .build();
        KsLoadManager.FeedAdListener feedAdListener = new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("ImageTransResult", errorCode + "-" + msg);

                //请求原生模板广告
                loadNativeExpressAd();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> ksFeedAds) {
                if (ksFeedAds == null || ksFeedAds.isEmpty()) {
                    Log.e("ImageTransResult", "广告数据为空");
                    return;
                }

                KsFeedAd ksFeedAd = ksFeedAds.get(0);
                // Video plays with sound off.
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false) //数据流量下自动播放
                        .build();
                ksFeedAd.setVideoPlayConfig(videoPlayConfig);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        // The close label is made visible only once the ad has actually been
                        // shown.
                        findViewById(R.id.image_ad_feed_secondary_close).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        secondaryFeedContainer.removeAllViews();

                        findViewById(R.id.image_ad_feed_secondary_close).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = ksFeedAd.getFeedView(ImageTransResultActivity.this);
                // getParent() == null avoids adding a view that is already attached, which addView
                // would reject with an exception. The container is cleared first, so a repeated
                // call replaces the earlier ad.
                if (feedView != null && feedView.getParent() == null) {
                    secondaryFeedContainer.removeAllViews();
                    secondaryFeedContainer.addView(feedView);
                }
            }
        };

        KsAdSDK.getLoadManager().loadConfigFeedAd(ksScene, feedAdListener);
    }

    /**
     * Same feed flow for the main feedAdContainer with another scene. The container is emptied
     * before the request starts, and an error falls back to loadGdtBannerAd. An empty result
     * leaves the container empty and logs nothing.
     */
    private void loadKsFeedAd() {
        feedAdContainer.removeAllViews();

        KsScene ksScene = new KsScene.Builder(6361000045L)
                .adNum(1)
                .build();
        KsLoadManager.FeedAdListener feedAdListener = new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("ImageTransResult", "onError：" + errorCode + "，" + msg);

                //请求优量汇banner广告
                loadGdtBannerAd();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }

                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        findViewById(R.id.image_ad_feed_close).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        feedAdContainer.removeAllViews();

                        findViewById(R.id.image_ad_feed_close).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = ksFeedAd.getFeedView(ImageTransResultActivity.this);
                // The view is added straight to the container that was emptied when this load
                // began.
                feedAdContainer.addView(feedView);
            }
        };

        KsAdSDK.getLoadManager().loadConfigFeedAd(ksScene, feedAdListener);
    }

    /**
     * Back finishes the activity. Either image toggles the shared popup: if the popup is showing
     * it closes, otherwise it is filled with that image and shown. The source preview decodes the
     * file again on each open. The result preview needs a translated bitmap, so tapping it before
     * a successful translation does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.source_image) {
            if (previewPopup != null && previewPopup.isShowing()) {
                previewPopup.setFocusable(false);
                previewPopup.dismiss();
            } else {
                if (!TextUtils.isEmpty(imagePath)) {
                    popupImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

                    // The popup is anchored on the back button with zero offset, as set in
                    // initViews.
                    previewPopup.showAsDropDown(popupAnchor, 0, 0);
                }
            }

        } else if (id == R.id.result_image) {
            if (previewPopup != null && previewPopup.isShowing()) {
                previewPopup.setFocusable(false);
                previewPopup.dismiss();
            } else {
                if (resultBitmap != null) {
                    popupImageView.setImageBitmap(resultBitmap);

                    // The popup shows the same bitmap object held in resultBitmap, not a copy made
                    // here.
                    previewPopup.showAsDropDown(popupAnchor, 0, 0);
                }
            }
        }
    }

    /**
     * Sets up the screen, starts the translation through initData, then loads ads. HUAWEI devices
     * get the HMS native ad and the template ad; HONOR devices get the template ad and the
     * secondary feed ad; every device gets the picture-text ad. When
     * MediaUtils.needsAutoStartPermission is true, the main feed, secondary feed and template
     * loaders also start, so a loader can run twice on one device. Each such run replaces the ad
     * shown in its container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature throws if called after setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_translate_result);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initViews must come first because initData writes into the source image view.
        initViews();
        initData();

        String brand = DeviceUtils.getDeviceBrand().toUpperCase();

        //华为
        if (brand.contains("HUAWEI")) {
            //请求华为原生广告
            loadHuaweiNativeAd();

            //请求优量汇模板广告
            loadNativeExpressAd();
        }

        //荣耀
        else if (brand.contains("HONOR")) {
            //请求原生模板广告
            loadNativeExpressAd();

            //请求快手信息流广告
            loadKsFeedAdHonor();
        }

        //请求荣耀图文广告
        loadPictureTextAd();

        //请求快手信息流广告
        if (MediaUtils.needsAutoStartPermission()) {
            loadKsFeedAd();
            loadKsFeedAdHonor();
            loadNativeExpressAd();
        }
    }

    /**
     * Dismisses the spinner so its window is not leaked, recycles the translated bitmap, and frees
     * each ad object still held in a field. resultBitmap is set to null after recycling so later
     * null checks skip it instead of drawing a recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        if (expressAdView != null) {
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

        // This is only a hint to the runtime; a collection is not guaranteed.
        System.gc();
    }

    /**
     * Chooses the permission flow by API level: 33 and up uses the media-images flow, Q through 32
     * uses the write-storage flow with a scoped save, and older versions use the legacy flow. With
     * no translated bitmap it shows a failure toast and requests nothing.
     */
    public void onSaveImage(View view) {
        if (resultBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //沙盒
                requestReadMediaImagesPermission();
            } else {
                if (isQOrLater) {
                    requestWriteStoragePermission();
                } else {
                    requestLegacyStoragePermission();
                }
            }
        } else {
            Toast.makeText(ImageTransResultActivity.this, "保存失败：图片为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the text currently shown in resultText as a record for the logged-in user. With no
     * stored user name it opens LoginActivity instead; with empty text it toasts and stops. The
     * POST runs on a new thread, and the reply is handled back on the UI thread. Any parsable JSON
     * reply shows its desc and closes the screen.
     */
    public void onSaveTxt(View view) {
        if (TextUtils.isEmpty(AppCredentials.getUserName(ImageTransResultActivity.this))) {
            Toast.makeText(ImageTransResultActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ImageTransResultActivity.this, LoginActivity.class));
        } else {
            final String text = resultText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(ImageTransResultActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The spinner covers the upload. The UI callback below dismisses it on every
                // outcome.
                if (loadingDialog != null) loadingDialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //参数
                        String parameters = "userName=" + urlEncode(AppCredentials.getUserName(ImageTransResultActivity.this)) + "&resultContent=" + urlEncode(text) + "&language=auto&toLanguage=" + urlEncode(targetLanguage) + "&key=YOUR_API_KEY";

                        // Stays empty when the POST throws. The UI handler then reports it as a
                        // server failure.
                        String result = "";

                        //请求
                        try {
                            result = HttpHelper.post("https://api.app.example:8848/insertPzfyFyRecord", "application/x-www-form-urlencoded", parameters, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Copied into a final local because result is reassigned above, and the
                        // inner Runnable can capture only effectively final values.
                        final String reply = result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

                                // An empty reply covers both a thrown request and an empty server
                                // body, and both show the same failure toast.
                                if (!TextUtils.isEmpty(reply)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(reply);
                                        String desc = jsonObject.optString("desc", "");

                                        // Any parsable JSON reply counts as saved and closes the
                                        // screen. A missing desc shows as an empty string; a reply
                                        // that is not JSON is shown as a failure.
                                        Toast.makeText(ImageTransResultActivity.this, "保存，" + desc, Toast.LENGTH_SHORT).show();
                                        finish();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(ImageTransResultActivity.this, "保存失败：服务器返回错误，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ImageTransResultActivity.this, "保存失败：服务器null，请重试", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    }
                }).start();
            }
        }
    }

    // 表单参数值需要URL编码，避免内容中的 & = % 等字符破坏请求参数
    private static String urlEncode(String value) {
        // Null is returned unchanged. Other values are form-encoded; for example, a b&c becomes
        // a+b%26c, so the ampersand cannot start a new parameter.
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. It returns the raw value.
            return value;
        }
    }

    /**
     * Created on the UI thread in initData, so its messages are handled there. It switches on
     * msg.arg1, not msg.what; values other than 1003 and 1004 are ignored.
     */
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                // 显示进度框
                case 1003:
                    // isFinishing is checked so the dialog is not shown over an activity that is
                    // closing.
                    if (!isFinishing() && loadingDialog != null) loadingDialog.show();
                    break;
                // 隐藏进度框
                case 1004:
                    // Dismissing only when showing makes a repeated hide message harmless.
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                    break;
            }

        }

    }


}
