/*
 * Runs the app's home screen. It wires the feature tiles, popups and ad containers from
 * activity_main, then sends each tap either to another activity or into an image pipeline. The
 * single-image pipeline runs from a permission check to the picker or camera, then the system
 * crop, then compression on a worker thread, and ends in OCR through OcrApi. translateType, set by
 * the tapped tile, chooses both the recognizer and the result screen. Worker threads report back
 * through MessageHandler using arg1 codes, and the fields imagePath, cropOutputUri, takePhotoUri
 * and toastMessage carry state between steps. Multi-image picks go to batch translation or PDF
 * export, and the screen also loads feed, reward and interstitial ads, sells membership, and
 * copies user and version flags from Bmob into UserSession.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.alipay.sdk.app.PayTask;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.lcw.library.imagepicker.ImagePicker;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.Activity.StudyActivity.FangYanTranslateActivity;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.FloatAdHelper;
import com.ixvevik.ai.smarttranslate.Tools.ImageUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.adapter.BannerImageLoader;
import com.ixvevik.ai.smarttranslate.adapter.GlideImagePickerLoader;
import com.ixvevik.ai.smarttranslate.adapter.ImagePickerLoader;
import com.ixvevik.ai.smarttranslate.bmobObject.AliPayInfo;
import com.ixvevik.ai.smarttranslate.bmobObject.MakeMoney;
import com.ixvevik.ai.smarttranslate.bmobObject.UserInfo;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.service.OcrApi;
import com.ixvevik.ai.smarttranslate.service.StatsHelper;
import com.ixvevik.ai.smarttranslate.utils.PayResultHandler;
import com.ixvevik.ai.smarttranslate.utils.PayUtils;
import com.ixvevik.ai.smarttranslate.utils.PermissionUtils;
import com.ixvevik.ai.smarttranslate.wxapi.WXPayManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick switch handles every tile and popup button
 * registered in initViews, whether the view sits in the activity layout or in an inflated popup.
 */
public class MainActivity extends Activity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    //条幅控件
    private Banner bannerView = null;

    /****************OCR服务视图UI控件****************/
    private LinearLayout ocrGeneralLayout = null;
    /**
     * Each OCR tile only sets translateType and calls pickImage; the value it sets later decides
     * the OcrApi call and the result activity.
     */
    private LinearLayout ocrIdCardLayout = null;
    private LinearLayout ocrBusinessLayout = null;
    private RelativeLayout chineseRecLayout = null;
    private LinearLayout ocrFormLayout = null;
    private LinearLayout ocrReceiptLayout = null;
    private LinearLayout ocrPlateLayout = null;
    private LinearLayout ocrDrivingLayout = null;
    private LinearLayout ocrBankCardLayout = null;
    private LinearLayout ocrMathLayout = null;
    private LinearLayout ocrEnglishLayout = null;
    private LinearLayout ocrJapaneseLayout = null;
    private LinearLayout ocrKoreanLayout = null;
    /**********出国翻译视图**********/
    private LinearLayout abroadTranslateLayout = null;
    private RelativeLayout voiceTranslateLayout = null;
    /*****************文件类翻译*******************/
    private LinearLayout batchImageLayout = null;
    private RelativeLayout textToPdfLayout = null;
    private RelativeLayout batchOcrLayout = null;
    /*********************其它服务******************/
    private RelativeLayout translateRecordLayout = null;
    /*******************特色服务********************/
    private RelativeLayout dialectTranslateLayout = null;
    /*************底部菜单栏**********/
    private LinearLayout menuLayout = null;
    /****会员服务设置弹窗****/
    private PopupWindow vipPopup = null;
    /**
     * These three rows live inside the inflated vipPopup layout, not activity_main, so they are
     * looked up on that popup view in initViews.
     */
    private RelativeLayout alipayLayout = null;
    private RelativeLayout wechatLayout = null;
    private RelativeLayout menuCancelLayout = null;
    private LinearLayout memberLayout = null;
    /*******兼职扩展入口************/
    private LinearLayout txEnLayout =null;
    /****变现广告入口*******/
    private LinearLayout rewardVideoLayout =null;

    //消息处理句柄
    private MessageHandler messageHandler = null;

    /**
     * Shown when MessageHandler gets code 1001. It is hidden by code 1002, by the OCR worker once
     * recognition returns, or in onDestroy.
     */
    private Dialog loadingDialog = null;
    //翻译类型;
    private int translateType = 0;
    //识别图片本地地址
    private String imagePath = "";

    //是否Android 10.0及以上
    private boolean isAndroidQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /*imagePicker*/
    private View anchorView = null;
    /**
     * On Android 10 and later this full-screen popup offers camera, gallery and cancel.
     * checkPermissionsAndPick opens or closes it, always anchored to the banner view.
     */
    private PopupWindow imagePickPopup = null;
    private RelativeLayout cameraButton = null;
    private RelativeLayout galleryButton = null;
    private RelativeLayout cancelPickButton = null;
    //自定义相机启动相机回调Uri地址
    private Uri takePhotoUri;
    //裁剪后的文件地址Uri
    private Uri cropOutputUri;
    /**
     * Holds the most recently shown ConfirmDialogs dialog. The button lambdas read this field
     * because they are built before show() returns a dialog to them; onDestroy dismisses whatever
     * it still holds.
     */
    private Dialog alertDialog = null;


    /**
     * ***************退出提示
     **********/
    private PopupWindow exitPopup = null;
    private Button exitCancelButton = null;
    private Button exitConfirmButton = null;

    /**
     * Written by whichever thread hits a failure, just before it posts code 1003. MessageHandler
     * then reads it on the main thread, so an empty value shows an empty toast.
     */
    private String toastMessage = "";
    /**************使用消息类型分类*******************
     * arg1==1000==裁剪后进行OCR的处理
     * arg1==1001==显示加载框
     * arg1==1002==关闭加载框
     * arg1==1003==提示识别异常信息
     **********************************************/

    /*************信息流广告-----关闭提示*****/
    //信息流广告展示位置
    private FrameLayout feedAdContainer1, feedAdContainer2,feedAdContainer3;
    /************信息流-激励广告加载*****/
    private FrameLayout nativeAdContainer1,nativeAdContainer2;
    /**
     * Kept as fields so that the render callbacks can fetch each express view and onDestroy can
     * destroy both ads.
     */
    private GMNativeAd nativeAd1,nativeAd2;
    /**
     * Holds the first KsRewardVideoAd from loadKsRewardVideo. showRewardAd prefers it over the
     * other sources whenever isAdEnable() is true.
     */
    private KsRewardVideoAd ksRewardVideoAd;
    /**
     * Replaced on every loadRewardVideo call. It is shown only once rewardVideoLoaded has been set
     * by the listener's onADLoad.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Reset to false at the start of each loadRewardVideo and set to true in onADLoad. A failed or
     * pending load therefore makes showRewardAd fall back to an interstitial.
     */
    private boolean rewardVideoLoaded;
    /************插屏广告******************/
    UnifiedInterstitialAD interstitialAd ;

    /**
     * Registered by loadNativeAds only when GMMediationAdSdk has no config yet, so both native
     * slots load as soon as the config arrives. onDestroy unregisters it so the callback no longer
     * fires into a destroyed activity.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override

        public void configLoad() {

            Log.e("MainActivity","load ad 在config 回调中加载广告");

            loadNativeAd1();

            loadNativeAd2();

        }

    };


    /**
     * Asks the FloatAdHelper singleton to lay the splash ad's zoom-out view over the decor view
     * and content area. onCreate calls it only when ads are enabled and ignores the returned view.
     */
    private View createFloatView(){

        Log.d("MainActivity","zoomOut addFloatView");
        FloatAdHelper floatAdHelper = FloatAdHelper.getInstance() ;
        final SplashAD splashAd = floatAdHelper.getSplashAd() ;
        return floatAdHelper.addFloatView(
                (ViewGroup) getWindow().getDecorView(),
                (ViewGroup) findViewById(android.R.id.content),
                new FloatAdHelper.FloatAdListener() {
                    @Override
                    public void onAnimationFinish() {
                        // Tells the splash ad that the zoom-out animation has ended, so the SDK
                        // can finish its own handling of the shrunken view.
                        splashAd.zoomOutAnimationFinish();
                    }

                    @Override
                    public void onAnimationStart(int animationTime) {

                    }
                }
        );

    }

    /**
     * Annotated for API 23 because it calls checkSelfPermission. pickImage only calls it on
     * Android 6.0 and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissionsAndPick() {

        //检查是否有相机和存储卡读取写入权限
        List<String> permissions = new ArrayList<>();
        // Collects only the permissions still missing, so the later request asks for just those.
        if (checkSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        // The read permission depends on the SDK level. On API 34 with the camera already granted,
        // the list ends up as just READ_MEDIA_IMAGES; on API 28 with nothing granted it holds
        // CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
        String readPermission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(readPermission) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(readPermission);
        }
        // Write access is requested only below API 33; from API 33 up, READ_MEDIA_IMAGES is the
        // only storage permission asked for.
        if (Build.VERSION.SDK_INT < 33 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With every permission already granted, picking starts at once and no dialog appears.
        if (permissions.size() == 0) {

            // The same call both opens the camera/gallery popup and closes it if it is already
            // showing. Focus is dropped before dismiss so the popup stops taking key events.
            if (isAndroidQOrLater) { //打开相册
                if (imagePickPopup != null && imagePickPopup.isShowing()) {
                    //选框取消弹窗设置
                    imagePickPopup.setFocusable(false);
                    //结束选项弹窗
                    imagePickPopup.dismiss();
                } else { //启动选项弹窗
                    //选项弹窗
                    imagePickPopup.showAsDropDown(anchorView, 0, 40);
                }
            } else { //通过自定义的选择器获取图片
                // Before Android 10, a single-image ImagePicker with a camera tile is used instead
                // of the popup. Its result returns under request code 1000, and onActivityResult
                // sends it on to cropImage.
                ImagePicker.getInstance()
                        .setTitle("")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new ImagePickerLoader())
                        .start(this, 1000);
            }

        } else {

            // First explains why the permissions are needed. Only the second button, labelled
            // R.string.set, actually asks the system; the first button just closes the dialog.
            alertDialog = ConfirmDialogs.show(this,
                    "",
                    view -> {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    },
                    R.string.cancel,
                    view -> {
                        //再次申请权限
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        //请求相机权限
                        String[] permissionArray = permissions.toArray(new String[0]);
                        // The permission list is captured from the enclosing scope; the lambda may
                        // use it because it is never reassigned. PermissionUtils reports back
                        // through onGranted or onDenied.
                        PermissionUtils.requestPermissions(this,
                                permissionArray,
                                new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // Repeats the same branching as the already-granted path,
                                        // so the user reaches the same picker once the grant
                                        // succeeds.
                                        if (isAndroidQOrLater) {
                                            if (imagePickPopup != null && imagePickPopup.isShowing()) {
                                                //选框取消弹窗设置
                                                imagePickPopup.setFocusable(false);
                                                //结束选项弹窗
                                                imagePickPopup.dismiss();
                                            } else {
                                                //启动选项弹窗
                                                imagePickPopup.showAsDropDown(anchorView, 0, 40);
                                            }
                                        } else {
                                            //通过自定义的选择器获取图片
                                            ImagePicker.getInstance()
                                                    .setTitle("")
                                                    .showCamera(true)
                                                    .showImage(true)
                                                    .showVideo(false)
                                                    .setSingleType(true)
                                                    .setMaxCount(1)
                                                    .setImageLoader(new ImagePickerLoader())
                                                    .start(MainActivity.this, 1000);
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        Log.e("MainActivity", "没有授权，或者有一个权限没有授权");
                                        // After a refusal the app cannot ask again in-app, so this
                                        // second dialog's R.string.set button opens the app's
                                        // system settings page through MediaUtils.openAppSettings.
                                        alertDialog = ConfirmDialogs.show(MainActivity.this,
                                                "很抱歉，使用该功能需要您的相机和读写SD卡权限，请到应用信息-权限，开启对应权限",
                                                view -> {
                                                    if(alertDialog != null){
                                                        alertDialog.dismiss();
                                                    }
                                                },
                                                R.string.cancel,
                                                view -> {
                                                    if(alertDialog != null){
                                                        alertDialog.dismiss();
                                                    }
                                                    //请求权限失败，打开权限设置界面
                                                    MediaUtils.openAppSettings(MainActivity.this);
                                                },
                                                R.string.set);

                                    }
                                });

                    },
                    R.string.set);

        }

    }

    /**
     * Runs on the OCR worker thread for translateType 13 to 15. It joins every "words" entry of
     * words_result and starts BDApiTransResultActivity with the joined text. For
     * {"words_result":[{"words":"Hi"},{"words":"there"}]} the joined text is "Hi there ", with a
     * trailing space.
     */
    private void handleOcrResult(String response) {

        if (!TextUtils.isEmpty(response)){
            try {
                JSONObject resultJson = new JSONObject(response);
                JSONArray wordsResult = resultJson.optJSONArray("words_result");

                // A null or empty words_result counts as "nothing recognized" and ends in a toast
                // rather than a result page.
                if (wordsResult != null && wordsResult.length() > 0){
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < wordsResult.length(); i++){

                        // A missing "words" key contributes an empty string, but the separating
                        // space is still appended.
                        JSONObject ocrItem = wordsResult.optJSONObject(i);
                        stringBuffer.append(ocrItem.optString("words",""));
                        stringBuffer.append(" ");

                    }

                    // The target language is picked from translateType; a value outside 13 to 15
                    // leaves it as the initial value.
                    String fromTranslateContent = stringBuffer.toString();
                    String htmlLanguage = "";
                    //设置翻译目标反馈数据类型
                    switch (translateType){
                        case 13:
                            htmlLanguage = "";
                            break;
                        case 14:
                            htmlLanguage = "";
                            break;
                        case 15:
                            htmlLanguage = "";
                            break;
                    }

                    //文本过滤处理--主要是去除特殊符号
                    String filterContent = fromTranslateContent
                            .replace(""," ")
                            .replace(""," ")
                            .replace("("," ")
                            .replace(")"," ")
                            .replace(""," ")
                            .replace(""," ")
                            .replace("<"," ")
                            .replace(">"," ")
                            .replace("{"," ")
                            .replace("}"," ")
                            .replace(""," ")
                            .replace(""," ")
                            .replace("["," ")
                            .replace("]"," ");

                    //跳转到Web结果页
                    Intent intent = new Intent(this, BDApiTransResultActivity.class);
                    // The source language is left empty, and the cleaned text, with brackets and
                    // similar symbols turned into spaces, becomes the content sent to the result
                    // page.
                    intent.putExtra("HTML_FROM_LANGUAGE","");
                    intent.putExtra("HTML_TO_LANGUAGE",htmlLanguage);
                    intent.putExtra("HTML_FROM_TRANSLATE_CONTENT",filterContent);
                    startActivity(intent);
                }else { //没有识别到文字信息

                    // The toast is posted through messageHandler because this method runs off the
                    // main thread, and a Toast must be shown from the UI looper.
                    toastMessage ="没有识别到任何文字信息，请重试！";
                    Message message = new Message();
                    message.arg1 = 1003;
                    messageHandler.sendMessage(message);

                }

            } catch (JSONException e) {
                // A JSON parse failure is only printed: no toast appears and no result page opens.
                e.printStackTrace();
            }
        }else {

            // An empty response still produces a toast, but with an empty message.
            toastMessage ="";
            Message message = new Message();
            message.arg1 = 1003;
            messageHandler.sendMessage(message);

        }

    }

    /**
     * Called from the 1007 crop branch on a worker thread. It copies the cropped content Uri to a
     * local image, compresses it into a new file named from the current millisecond time, stores
     * the path in imagePath, and posts code 1000 to begin OCR. A null Uri posts nothing, so a
     * loading dialog shown earlier stays up.
     */
    private void saveCroppedImage(Uri cropOutputUri) {

        if(cropOutputUri!= null){

            //将Uri保存为本地图片
            String fileName = ""+System.currentTimeMillis()+".jpg";
            String absolutePath = MediaUtils.saveUriAsImage(this,cropOutputUri);
            //对图片进行压缩处理
            imagePath = ImageUtils.compressImage(this,absolutePath,180,fileName);

            Message message = new Message();
            message.arg1 = 1000;
            messageHandler.sendMessage(message);

        }

    }

    /**************事件处理********************/
    //会员权益
    private void toggleMenuPopup(){

        // Works as a toggle: a visible membership popup is closed, otherwise it drops down from
        // the banner anchor. The menu_layout click reaches here only for logged-in users.
        if (vipPopup != null && vipPopup.isShowing()) {
            //选框取消弹窗设置
            vipPopup.setFocusable(false);
            //结束选项弹窗
            vipPopup.dismiss();
        } else { //启动选项弹窗
            //选项弹窗
            vipPopup.showAsDropDown(anchorView, 0, 40);
        }

    }

    //跳转至用户权益
    private void openMemberPage(){

        // An empty stored user name counts as logged out and sends the user to LoginActivity
        // instead of the membership page.
        if (TextUtils.isEmpty(UserSession.getUserName(this))) {

            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, MemberTreatmentActivity.class);
            startActivity(intent);
        }

    }

    //选择图片
    private void pickImage(){

        // Below Android 6.0, permissions are granted at install time, so the picker starts
        // straight away. From 6.0 on, checkPermissionsAndPick first collects and requests whatever
        // is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //通过自定义的选择器获取图片
            ImagePicker.getInstance()
                    .setTitle("")
                    .showCamera(true)
                    .showImage(true)
                    .showVideo(false)
                    .setSingleType(true)
                    .setMaxCount(1)
                    .setImageLoader(new ImagePickerLoader())
                    .start(this, 1000);
        } else { //Android 6.0及以上需要动态申请权限
            checkPermissionsAndPick();
        }

    }

    /*****************************工具方法************************/
    private void saveImagesToPdf(List<String> selectItems) {

        // PDF generation can take a while, so it runs on a new thread. Callers must have posted
        // code 1001 first, because the result step posts 1002 to hide the loading dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String documentPath = MediaUtils.saveImagesAsPdf(MainActivity.this,selectItems);
                // Switches to the UI thread before hiding the loader and showing a dialog or
                // toast, since both touch views.
                runOnUiThread(() -> {

                    Message message = new Message();
                    message.arg1 = 1002;
                    messageHandler.sendMessage(message);

                    // An empty path returned by MediaUtils.saveImagesAsPdf is taken as failure and
                    // leads to the toast branch.
                    if (!TextUtils.isEmpty(documentPath)) {

                        String alertContent = "";
                        // The message tells the user where the PDF is stored on Android 10 and
                        // later; on earlier versions the alert text is empty.
                        if(isAndroidQOrLater){

                            alertContent = "保存成功，请到：文件管理/本地文件/Android/data/com.ixvevik.ai.smarttranslate/files" +
                                    "/Documents/MTTPDFFile，找到对应文件";

                        } else {

                            alertContent = "";

                        }
                        //提示信息框：避免文件找不到的问题
                        alertDialog = ConfirmDialogs.show(MainActivity.this,
                                alertContent,
                                null,
                                R.string.cancel,
                                view -> {
                                    if(alertDialog != null){
                                        alertDialog.dismiss();
                                    }
                                },
                                R.string.set);

                    } else {

                        Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();

                    }

                });

            }
        }).start();

    }

    //初始化授权及用户信息
    private void initState() {

        //OCR授权
        new Thread(new Runnable() {
            // Fetches the OCR access token over the network on its own thread, so onCreate is not
            // blocked, and stores it in UserSession when done.
            @Override
            public void run() {
                //初始化授权
                UserSession.setToken(MainActivity.this, OcrApi.getAccessToken("", ""));
            }
        }).start();

        //查询用户信息
        if (!TextUtils.isEmpty(UserSession.getUserName(this))) {
            //会员权益处理
            BmobQuery<UserInfo> query = new BmobQuery<>();
            // Runs only when a user name is stored. It looks up the Bmob UserInfo rows whose
            // "username" matches.
            query.addWhereEqualTo("username", UserSession.getUserName(this));
            query.findObjects(new FindListener<UserInfo>() {
                @Override
                public void done(List<UserInfo> object, BmobException e) {
                    if (e == null) {
                        // Only the first match is used. It refreshes the cached objectId, which
                        // the Alipay upgrade later uses for its update call, along with the user
                        // name and the member flag.
                        if (object != null && object.size() > 0) {
                            //用户id
                            String objectId = object.get(0).getObjectId();
                            UserSession.setUserObjectId(MainActivity.this, objectId);
                            //用户名
                            String username = object.get(0).getUsername();
                            UserSession.setUserName(MainActivity.this, username);
                            //是否为会员
                            boolean isMember = object.get(0).isMember();
                            UserSession.setMember(MainActivity.this, isMember);
                        }
                    } else {
                        // On a query error the previously cached session values stay as they were.
                        Log.e("MainActivity", "BmobQuery<UserInfo> " + e.getMessage());
                    }
                }
            });
        }

    }

    //条幅初始化
    private void setupBannerImages(){

        // Images and titles are parallel lists: the title at index i captions the image at index
        // i, so entries must be added in pairs.
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        images.add("https://assets.example/main_ad_4.jpg");
        titles.add("");
        images.add("https://assets.example/main_ad_1.jpg");
        titles.add("");
        images.add("https://assets.example/main_ad_2.jpg");
        titles.add("全国各地方言学习");
        images.add("https://assets.example/main_ad_3.jpg");
        titles.add("文字识别云保存");
        // The images, titles and loader are set before start() so the first page renders with its
        // caption.
        bannerView.setImages(images);
        bannerView.setBannerTitles(titles);
        bannerView.setImageLoader(new BannerImageLoader());
        bannerView.start();

    }

    //初始化数据
    private void initData() {

        // Created on the main thread during onCreate, so the handler binds to the main looper.
        // Messages posted from worker threads are therefore handled on the UI thread. It must
        // exist before initState or any picker result posts to it.
        messageHandler = new MessageHandler();
        //初始化加载框
        loadingDialog = DialogUtils.createLoadingDialog(this, "");

        // Relies on the handler and loading dialog created just above, and on bannerView, which
        // initViews must have assigned earlier for setupBannerImages.
        initState();
        setupBannerImages();

    }

    private void allowFileUriExposure(){
        //允许Uri资源文件暴露(兼容性处理)
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    //初始化控件视图
    private void initViews() {

        /******1：轮播视图对象***/
        bannerView = findViewById(R.id.banner);
        // The style and gravity constants come from the Banner library. The delay of 3 * 1000
        // gives 3000 ms per slide while auto-play runs between onStart and onStop.
        bannerView.setBannerStyle(4);
        bannerView.setIndicatorGravity(6);
        bannerView.isAutoPlay(true);
        bannerView.setDelayTime(3 * 1000);

        /******2:OCR服务UI********/


        //2.1 菜单栏
        ocrGeneralLayout = findViewById(R.id.ocr_general_layout);
        // Every tile registers this activity as its listener, and onClick tells them apart by view
        // id.
        ocrGeneralLayout.setOnClickListener(this);
        ocrIdCardLayout = findViewById(R.id.ocr_id_card_layout);
        ocrIdCardLayout.setOnClickListener(this);
        ocrBusinessLayout = findViewById(R.id.ocr_business_layout);
        ocrBusinessLayout.setOnClickListener(this);
        chineseRecLayout = findViewById(R.id.chinese_rec_layout);
        chineseRecLayout.setOnClickListener(this);
        ocrFormLayout = findViewById(R.id.ocr_form_layout);
        ocrFormLayout.setOnClickListener(this);
        ocrReceiptLayout = findViewById(R.id.ocr_receipt_layout);
        ocrReceiptLayout.setOnClickListener(this);
        ocrPlateLayout = findViewById(R.id.ocr_plate_layout);
        ocrPlateLayout.setOnClickListener(this);
        ocrDrivingLayout = findViewById(R.id.ocr_driving_layout);
        ocrDrivingLayout.setOnClickListener(this);
        ocrBankCardLayout = findViewById(R.id.ocr_bank_card_layout);
        ocrBankCardLayout.setOnClickListener(this);
        ocrMathLayout = findViewById(R.id.ocr_math_layout);
        ocrMathLayout.setOnClickListener(this);
        ocrEnglishLayout = findViewById(R.id.ocr_english_layout);
        ocrEnglishLayout.setOnClickListener(this);
        ocrJapaneseLayout = findViewById(R.id.ocr_japanese_layout);
        ocrJapaneseLayout.setOnClickListener(this);
        ocrKoreanLayout = findViewById(R.id.ocr_korean_layout);
        ocrKoreanLayout.setOnClickListener(this);

        abroadTranslateLayout = findViewById(R.id.abroad_translate_layout);
        abroadTranslateLayout.setOnClickListener(this);
        voiceTranslateLayout = findViewById(R.id.voice_translate_layout);
        voiceTranslateLayout.setOnClickListener(this);
        batchImageLayout = findViewById(R.id.batch_image_layout);
        batchImageLayout.setOnClickListener(this);
        textToPdfLayout = findViewById(R.id.text_to_pdf_layout);
        textToPdfLayout.setOnClickListener(this);
        batchOcrLayout = findViewById(R.id.batch_ocr_layout);
        batchOcrLayout.setOnClickListener(this);
        dialectTranslateLayout = findViewById(R.id.dialect_translate_layout);
        dialectTranslateLayout.setOnClickListener(this);
        translateRecordLayout = findViewById(R.id.translate_record_layout);
        translateRecordLayout.setOnClickListener(this);

        //文字OCR选项弹窗
        anchorView = findViewById(R.id.banner);
        // Inflated without a parent and sized MATCH_PARENT both ways, so once shown it covers the
        // screen. setOutsideTouchable lets touches outside its content dismiss it.
        View popupLayout = LayoutInflater.from(this).inflate(R.layout.popup_photo_layout, null, false);
        imagePickPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imagePickPopup.setOutsideTouchable(true);

        // These buttons are looked up on the popup's own view tree, because findViewById on the
        // activity would not find them.
        cameraButton = popupLayout.findViewById(R.id.camera_layout);
        cameraButton.setOnClickListener(this);
        galleryButton = popupLayout.findViewById(R.id.gallery_layout);
        galleryButton.setOnClickListener(this);
        cancelPickButton = popupLayout.findViewById(R.id.cancel_layout);
        cancelPickButton.setOnClickListener(this);

        //底部菜单栏集合
        menuLayout = findViewById(R.id.menu_layout);
        menuLayout.setOnClickListener(this);

        //弹窗菜单按钮
        View vipListsPopupLayout = LayoutInflater.from(this).inflate(R.layout.popup_vip_lists_layout, null, false);
        // Built the same way as the image popup. Its alipay, wechat and cancel rows are handled in
        // onClick.
        vipPopup = new PopupWindow(vipListsPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vipPopup.setOutsideTouchable(true);

        alipayLayout = vipListsPopupLayout.findViewById(R.id.alipay_layout);
        alipayLayout.setOnClickListener(this);
        wechatLayout = vipListsPopupLayout.findViewById(R.id.wechat_layout);
        wechatLayout.setOnClickListener(this);
        menuCancelLayout = vipListsPopupLayout.findViewById(R.id.menu_cancel_layout);
        menuCancelLayout.setOnClickListener(this);

        //底部会员权益菜单
        memberLayout = findViewById(R.id.member_layout);
        memberLayout.setOnClickListener(this);

        //广告位展示
        txEnLayout = findViewById(R.id.tx_en_layout);
        txEnLayout.setOnClickListener(this);
        //激励视频
        rewardVideoLayout = findViewById(R.id.reward_video_layout);
        rewardVideoLayout.setOnClickListener(this);
        //信息流广告区域-1
        nativeAdContainer1 = findViewById(R.id.native_ad_container1);
        //信息流广告区域-2
        nativeAdContainer2 = findViewById(R.id.native_ad_container2);
        //信息流广告区域-1
        feedAdContainer1 = findViewById(R.id.feed_ad_container1);
        //信息流广告区域-2
        feedAdContainer2 = findViewById(R.id.feed_ad_container2);

        //----------------信息流广告关闭提示框初始化------------
        View exitLayout = LayoutInflater.from(this).inflate(R.layout.popup_exit_layout, null, false);
        // The exit prompt shown by onKeyDown when ads are enabled. Its feed container, found in
        // the popup layout, is filled by loadFeedAd3.
        exitPopup = new PopupWindow(exitLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exitPopup.setOutsideTouchable(true);
        exitCancelButton = exitLayout.findViewById(R.id.exit_cancel_button);
        exitCancelButton.setOnClickListener(this);
        exitConfirmButton = exitLayout.findViewById(R.id.exit_confirm_button);
        exitConfirmButton.setOnClickListener(this);
        //退出提示框信息流广告位置
        feedAdContainer3 = exitLayout.findViewById(R.id.exit_feed_ad_container);

    }

    /*********************************广告信息****************************/
    private RewardVideoADListener rewardVideoListener = new RewardVideoADListener() {
        // Marks the video ready so showRewardAd can play it. This is the only place
        // rewardVideoLoaded becomes true.
        @Override
        public void onADLoad() {
            rewardVideoLoaded = true;
        }
        @Override
        public void onVideoCached() {

        }
        @Override
        public void onADShow() {

        }
        @Override
        public void onADExpose() {

        }
        @Override
        public void onReward(Map<String, Object> map) {
            Log.d("MainActivity","");
        }
        @Override
        public void onADClick() {

        }
        @Override
        public void onADClose() {

        }
        @Override
        public void onVideoComplete() {

        }
        @Override
        public void onError(AdError adError) {
            // A load or play failure is only logged; rewardVideoLoaded stays false, so
            // showRewardAd will use another source.
            Log.e("MainActivity","onError："+adError.getErrorCode()+""+adError.getErrorMsg());
        }
    };

    /**
     * Clears the ready flag before starting a fresh load, so a stale success from an earlier ad
     * object cannot be mistaken for this one.
     */
    private void loadRewardVideo() {
        rewardVideoLoaded = false;
        rewardVideoAd = new RewardVideoAD(this, "", rewardVideoListener);
        rewardVideoAd.loadAD();
    }

    /**
     * Called from every onResume, so both reward sources are reloaded each time the screen comes
     * back to the foreground.
     */
    private void loadRewardAds() {
        //加载快手广告
        loadKsRewardVideo();

        //加载广点通广告
        loadRewardVideo();
    }

    /**
     * Requests a reward video for the scene built with the given position id. The result arrives
     * asynchronously in onRewardVideoAdLoad.
     */
    private void loadKsRewardVideo() {
        KsScene scene = new KsScene.Builder(0L).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("MainActivity","onError："+code+""+msg);
            }
            @Override
            public void onRequestResult(int adNumber) {
                Log.d("MainActivity",""+adNumber);
            }
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Keeps only the first ad. A null or empty list leaves any earlier ksRewardVideoAd
                // in place.
                if(list != null && list.size() >0 ){
                    ksRewardVideoAd = list.get(0);
                    Log.d("MainActivity","");
                }
            }
        });
    }

    /**
     * Starts a multi-select picker of up to maxSize images, with no camera tile. The request code
     * encodes both purpose and Android version: PDF export uses 1006 (Android 10+) or 1002, and
     * batch translation uses 1005 (Android 10+) or 1001.
     */
    private void pickMultipleImages(int maxSize){

        // translateType 10 is set by the batch_ocr_layout tile. Any other value, such as 12 from
        // batch_image_layout, goes to batch translation.
        if(translateType == 10){ //多图转PDF

            if(isAndroidQOrLater){

                ImagePicker.getInstance()
                        .setTitle("")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(maxSize)
                        .setImageLoader(new GlideImagePickerLoader())
                        .start(this, 1006);

            } else {

                ImagePicker.getInstance()
                        .setTitle("")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(maxSize)
                        .setImageLoader(new ImagePickerLoader())
                        .start(this, 1002);

            }

        } else {

            if(isAndroidQOrLater){
                //启动多图选择活动
                ImagePicker.getInstance()
                        .setTitle("")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(maxSize)
                        .setImageLoader(new GlideImagePickerLoader())
                        .start(this, 1005);
            } else {

                //启动多图选择活动(批量翻译选择器)
                ImagePicker.getInstance()
                        .setTitle("")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(maxSize)
                        .setImageLoader(new ImagePickerLoader())
                        .start(this, 1001);
            }

        }

    }

    //插屏广告
    private void loadInterstitialAd() {
        //加载插屏广告
        interstitialAd = new UnifiedInterstitialAD(this, "", new UnifiedInterstitialADListener() {
            // The interstitial shows itself as soon as it is received and still valid, so calling
            // loadInterstitialAd is enough to display it.
            @Override
            public void onADReceive() {
                if(interstitialAd != null && interstitialAd.isValid()){
                    interstitialAd.show();
                }
            }
            @Override
            public void onVideoCached() {

            }
            @Override
            public void onNoAD(AdError adError) {
                // With no fill only a log line is written, and nothing is shown to the user.
                Log.e("MainActivity", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));

            }
            @Override
            public void onADOpened() {

            }
            @Override
            public void onADExposure() {
            }
            @Override
            public void onADClicked() {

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
        // The media listener is attached before loadAD so that video events for this ad are
        // delivered to it.
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
            }
            @Override
            public void onVideoLoading() {
            }
            @Override
            public void onVideoReady(long l) {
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
        interstitialAd.loadAD();
    }

    //启动裁剪图片(使用系统图片)
    private void cropImage(Uri uri) {

        // Creates a fresh output Uri on every crop and keeps it in cropOutputUri. The 1007 branch
        // of onActivityResult reads this field once the crop finishes.
        cropOutputUri = MediaUtils.createImageUri(this);

        //用系统自带的裁剪工具
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // Uses the platform crop action with extras that ask for JPEG output written to the Uri
        // above, rather than returning bitmap data in the result Intent.
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", true);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("circleCrop", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        cropIntent.putExtra("noFaceDetection", true);

        // The result comes back under request code 1007, which compresses the written file and
        // starts OCR.
        startActivityForResult(cropIntent, 1007);

    }


    /**
     * Loads both native slots at once if the mediation config is already present. Otherwise it
     * registers configCallback, which performs the same two loads when the config arrives.
     */
    private void loadNativeAds() {

        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d("MainActivity","load ad 当前config配置存在，直接加载广告");
            //加载信息流广告1
            loadNativeAd1();
            //加载信息流广告2
            loadNativeAd2();
        } else {
            Log.d("MainActivity","load ad 当前config配置不存在，正在请求config配置....");
            //注册config加载回调，如果在config获取前调用，会在config加载成功后进行回调
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }

    }

    /**
     * Tries the sources in order: the KsRewardVideoAd if isAdEnable() is true, then the
     * RewardVideoAD once its load has finished, and otherwise a newly loaded interstitial that
     * shows itself on arrival.
     */
    private void showRewardAd(){

        if(ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()){
            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                }
                @Override
                public void onPageDismiss() {
                }
                @Override
                public void onVideoPlayError(int i, int i1) {
                }
                @Override
                public void onVideoPlayStart() {
                }
                @Override
                public void onVideoPlayEnd() {
                }
                @Override
                public void onVideoSkipToEnd(long l) {

                }
                @Override
                public void onRewardVerify() {
                    Log.d("MainActivity","");
                }
                @Override
                public void onRewardStepVerify(int i, int i1) {
                }
            });

            // Plays full screen from this activity. Passing null leaves the SDK's default video
            // settings.
            ksRewardVideoAd.showRewardVideoAd(this, null);

        } else {

            // Both conditions are needed: the object exists from the first onResume, but it may
            // still be loading or may have failed.
            if (rewardVideoAd != null && rewardVideoLoaded) {

                rewardVideoAd.showAD();

            } else {
                //加载插屏广告
                loadInterstitialAd();
            }

        }

    }

/*********************加载广告1***********************/
private void loadNativeAd1() {
    // Loads native express ads for the first container, then renders the first one returned. The
    // layout happens in onRenderSuccess, after render() has been called.
    GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(this, "");
    // The slot asks for up to two ads; the style, image size and download settings are passed
    // through to the mediation SDK unchanged.
    GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
            .setAdStyleType(2)
            .setImageAdSize(600, 0)
            .setAdCount(2)
            .setDownloadType(1)
            .build();

    new AdSlot.Builder()
            .setAdCount(2);
    unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
        @Override
        public void onAdLoaded(List<GMNativeAd> ads) {
            if (ads == null || ads.isEmpty()) {
                Log.e("MainActivity", "on FeedAdLoaded: ad is null!");
            }else {

                // Logs the network, placement and price of every returned ad, even though only the
                // first is used.
                for (GMNativeAd ad: ads) {
                    Log.e("MainActivity","adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + ""
                            + ad.getAdNetworkRitId() + ""+ ad.getPreEcpm());
                }

                // Only the first ad is kept, and it replaces any earlier nativeAd1 field value.
                nativeAd1 = ads.get(0);

                // When the ad offers a dislike option, choosing a reason clears the container,
                // removing the ad from the screen.
                if (nativeAd1.hasDislike()) {
                    nativeAd1.setDislikeCallback(MainActivity.this, new GMDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int i, String s) {
                            nativeAdContainer1.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("MainActivity","");
                        }

                        @Override
                        public void onRefuse() {
                        }
                    });

                }

                // The listener must be set before render(), because the render result is delivered
                // only through it.
                nativeAd1.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {

                        Log.d("MainActivity","");

                    }

                    @Override
                    public void onAdShow() {

                        Log.d("MainActivity","");

                    }

                    @Override
                    public void onRenderFail(View view, String errorMsg, int code) {
                        Log.d("MainActivity","onRenderFail   code="+code+",msg="+errorMsg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d("MainActivity","onRenderSuccess");

                        if (nativeAdContainer1 != null) {
                            View expressView = nativeAd1.getExpressView();

                            int expressWidth;
                            int expressHeight;
                            // The SDK reports MATCH_PARENT by WRAP_CONTENT when the slot has no
                            // fixed size; otherwise the view fills the screen width and keeps the
                            // reported aspect ratio. With a screen 1080 px wide and a reported 600
                            // by 300, the height is 1080 * 300 / 600 = 540.
                            if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                //如果代码位配置的宽高为默认值，则创建express view大小为match_parent、wrap_content
                                expressWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                expressHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                //如果配置文件中指定了高宽的话，则根据配置文件进行创建
                                expressWidth = UIUtils.getScreenWidth(MainActivity.this);
                                expressHeight = (int) (expressWidth * height / width);
                            }

                            if (expressView != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                                // Earlier children are removed so that a repeated render replaces
                                // the ad rather than stacking a second copy.
                                nativeAdContainer1.removeAllViews();
                                nativeAdContainer1.addView(expressView, params);
                            }

                        }
                    }

                });
                // Starts rendering, which ends in onRenderSuccess or onRenderFail on the listener
                // above.
                nativeAd1.render();
            }
        }

        @Override
        public void onAdLoadedFail(com.bytedance.msdk.api.AdError adError) {
            // On a load failure the container stays as it was, and only a log line records the
            // SDK's code and message.
            Log.e("MainActivity", "load feed ad error : " + adError.code + ", " + adError.message);
        }
    });
}

    /**
     * Same flow as loadNativeAd1, but the result fills nativeAdContainer2 and is stored in
     * nativeAd2 for onDestroy.
     */
    private void loadNativeAd2() {
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(this, "");
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize(600, 0)
                .setAdCount(2)
                .setDownloadType(1)
                .build();

        new AdSlot.Builder()
                .setAdCount(2);
        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Log.e("MainActivity", "on FeedAdLoaded: ad is null!");
                }else {

                    for (GMNativeAd ad: ads) {
                        Log.e("MainActivity","adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + ""
                                + ad.getAdNetworkRitId() + ""+ ad.getPreEcpm());
                    }

                    nativeAd2 = ads.get(0);

                    if (nativeAd2.hasDislike()) {
                        nativeAd2.setDislikeCallback(MainActivity.this, new GMDislikeCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onSelected(int i, String s) {
                                nativeAdContainer2.removeAllViews();
                            }

                            @Override
                            public void onCancel() {
                                Log.d("MainActivity","");
                            }

                            @Override
                            public void onRefuse() {
                            }
                        });

                    }

                    nativeAd2.setNativeAdListener(new GMNativeExpressAdListener() {
                        @Override
                        public void onAdClick() {

                            Log.d("MainActivity","");

                        }

                        @Override
                        public void onAdShow() {

                            Log.d("MainActivity","");

                        }

                        @Override
                        public void onRenderFail(View view, String errorMsg, int code) {
                            Log.d("MainActivity","onRenderFail   code="+code+",msg="+errorMsg);
                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {
                            Log.d("MainActivity","onRenderSuccess");

                            if (nativeAdContainer2 != null) {
                                View expressView = nativeAd2.getExpressView();

                                int expressWidth;
                                int expressHeight;
                                // Sizing rule as in the first slot: default size gives
                                // MATCH_PARENT by WRAP_CONTENT, otherwise screen width with the
                                // reported aspect ratio.
                                if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                    //如果代码位配置的宽高为默认值，则创建express view大小为match_parent、wrap_content
                                    expressWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                    expressHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                                } else {
                                    //如果配置文件中指定了高宽的话，则根据配置文件进行创建
                                    expressWidth = UIUtils.getScreenWidth(MainActivity.this);
                                    expressHeight = (int) (expressWidth * height / width);
                                }

                                if (expressView != null) {
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                                    nativeAdContainer2.removeAllViews();
                                    nativeAdContainer2.addView(expressView, params);
                                }

                            }
                        }

                    });
                    nativeAd2.render();
                }
            }
            @Override
            public void onAdLoadedFail(com.bytedance.msdk.api.AdError adError) {
                Log.e("MainActivity", "load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    /*****************快手信息流广告加载*****************/
    private void loadFeedAd2() {

        // Clears the container first so reloading never leaves an old feed view alongside the new
        // one.
        feedAdContainer2.removeAllViews();

        KsScene scene = new KsScene.Builder(0L).adNum(3).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("MainActivity","onError："+code+""+msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                // Only the first returned ad is turned into a view and added, so any further ads
                // in the list are not shown.
                if(list != null && !list.isEmpty()){

                    KsFeedAd ksFeedAd = list.get(0);
                    View itemView = ksFeedAd.getFeedView(MainActivity.this);
                    feedAdContainer2.addView(itemView);

                }

            }

        });

    }

    /**
     * Fills the feed container inside the exit prompt. onKeyDown calls it each time the prompt is
     * about to show, so every showing starts a new request.
     */
    private void loadFeedAd3() {

        feedAdContainer3.removeAllViews();

        KsScene scene = new KsScene.Builder(0L).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("MainActivity","onError："+code+""+msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                if(list != null && !list.isEmpty()){

                    KsFeedAd ksFeedAd = list.get(0);
                    View itemView = ksFeedAd.getFeedView(MainActivity.this);
                    feedAdContainer3.addView(itemView);

                }

            }
        });
    }

    /**
     * Fills the first feed container during onCreate when ads are enabled, showing the first ad
     * returned for a one-ad scene.
     */
    private void loadFeedAd1() {

        feedAdContainer1.removeAllViews();

        KsScene scene = new KsScene.Builder(0L).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("MainActivity","onError："+code+""+msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                if(list != null && !list.isEmpty()){

                    KsFeedAd ksFeedAd = list.get(0);
                    View itemView = ksFeedAd.getFeedView(MainActivity.this);
                    feedAdContainer1.addView(itemView);

                }

            }
        });

    }

    /*******************广告加载结束*****************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each branch below needs RESULT_OK, so a cancelled picker, camera or crop does nothing.
        // Branches are picked by the request codes set in pickImage, pickMultipleImages, the
        // camera and gallery clicks, and cropImage.
        super.onActivityResult(requestCode, resultCode, data);

        // Single image chosen through ImagePicker before Android 10. The first path is wrapped as
        // a file Uri and sent to the crop step.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) { //单选

            List<String> imageList = data.getStringArrayListExtra("selectItems");

            if (imageList.size() > 0) {

                if (!TextUtils.isEmpty(imageList.get(0))) {

                    // The file Uri is handed to another app's crop activity, which works because
                    // allowFileUriExposure replaced the VM policy in onCreate.
                    Uri uri = Uri.fromFile(new File(imageList.get(0)));
                    if (uri != null) {
                        //启动图片裁剪
                        cropImage(uri);
                    }

                } else {
                    Toast.makeText(this, "选择照片不能为空", Toast.LENGTH_SHORT).show();
                }

            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) { //图片批量翻译(多选)

            // Before Android 10 the picker already returns readable file paths, so the list goes
            // straight to BatchTranslateActivity. An ArrayList is used because it is Serializable.
            ArrayList<String> imageList = data.getStringArrayListExtra("selectItems");

            if (imageList.size() > 0) {

                Intent intent = new Intent(this, BatchTranslateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_BATCH_PATH", imageList);
                intent.putExtras(bundle);
                startActivity(intent);

            }

        } else if(resultCode == Activity.RESULT_OK && requestCode == 1005){ //android 10.0以上图片批量翻译

            List<String> selectItems = data.getStringArrayListExtra("selectItems");
            if (selectItems.size() > 0) {

                // On Android 10 and later each picked path is first turned into a media Uri and
                // copied to a local file. This runs on a worker thread because the copies block,
                // and only the copied paths are passed on.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //多图路径集合
                        ArrayList<String> imageList = new ArrayList<>();

                        for (int i = 0; i < selectItems.size(); i++) {

                            Uri selectedImageUri = MediaUtils.getImageUriFromPath(MainActivity.this,selectItems.get(i));
                            //保存图片并获取本地路径
                            String absolutePath = MediaUtils.saveUriAsImage(MainActivity.this, selectedImageUri);
                            imageList.add(absolutePath);

                        }

                        Intent intent = new Intent(MainActivity.this, BatchTranslateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("IMAGE_BATCH_PATH", imageList);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }).start();

            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) { //批量图片转PDF

            // Before Android 10 the picked paths are used as they are: the loader appears first,
            // and saveImagesToPdf later hides it.
            List<String> selectItems = data.getStringArrayListExtra("selectItems");

            if (selectItems.size() > 0) {

                //提示转换中
                Message message = new Message();
                message.arg1 = 1001;
                messageHandler.sendMessage(message);
                //转换及结果处理
                saveImagesToPdf(selectItems);

            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1006) { //图片转PDF(android 10.0以上)

            List<String> selectItems = data.getStringArrayListExtra("selectItems");

            if (selectItems.size() > 0) {

                //提示转换中
                Message message = new Message();
                message.arg1 = 1001;
                messageHandler.sendMessage(message);

                // Copies every picked image to a local file off the main thread before
                // saveImagesToPdf starts its own thread to build the PDF.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        List<String> pathList = new ArrayList<>();

                        for (int i = 0; i < selectItems.size(); i++) {

                            Uri selectedImageUri = MediaUtils.getImageUriFromPath(MainActivity.this,selectItems.get(i));

                            //保存图片并获取本地路径
                            String absolutePath = MediaUtils.saveUriAsImage(MainActivity.this, selectedImageUri);
                            pathList.add(absolutePath);

                        }

                        //转换及结果处理
                        saveImagesToPdf(pathList);


                    }
                }).start();


            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1003) {

            // The camera has already written to takePhotoUri, set in the camera_layout click, so
            // the crop reads from that Uri. No Intent data is needed.
            if (takePhotoUri != null) {
                //启动图片裁剪
                cropImage(takePhotoUri);
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1004) { //android 10.0以上的相册图片

            List<String> imageList = data.getStringArrayListExtra("selectItems");

            if (imageList.size() > 0) {

                // Single gallery pick on Android 10 and later. The returned path is resolved to a
                // media Uri before cropping.
                Uri selectedImageUri = MediaUtils.getImageUriFromPath(this,imageList.get(0));

                if (selectedImageUri != null) {
                    //启动图片裁剪
                    cropImage(selectedImageUri);
                }

            }

        } else if(resultCode == Activity.RESULT_OK && requestCode == 1007){//裁剪后加载符合体积的文件

            //耗时操作，使用子线程进行加载处理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Compression and file copying block, so this work runs off the UI thread. The
                    // loading dialog is requested through the handler.
                    if (cropOutputUri != null) {

                        // translateType 11 goes to FaceAnimationResultActivity instead of OCR, so
                        // no loading dialog is shown for it.
                        if (translateType != 11) {
                            Message message = new Message();
                            message.arg1 = 1001;
                            messageHandler.sendMessage(message);
                        }

                        saveCroppedImage(cropOutputUri);

                    }
                }
            }).start();

        }

    }




    @Override
    public void onClick(View v) {

        // Tiles set translateType before picking: 0 to 9 are the OCR categories in order from
        // general text to math, 13 to 15 are the language tiles, 12 is batch translation and 10 is
        // multi-image PDF. Other tiles open activities or handle popup buttons.
        switch (v.getId()) {
            /**********************1-1:OCR通用文字识别*****************/
            case R.id.ocr_general_layout: {
                //设置OCR识别类型
                translateType = 0;
                //选择图片
                pickImage();
                break;
            }
            /*****************1-2:身份证OCR服务****************/
            case R.id.ocr_id_card_layout: {
                //设置OCR识别类型
                translateType = 1;
                //选择图片
                pickImage();
                break;
            }
            /***************1-3：营业执照OCR服务***************************/
            case R.id.ocr_business_layout: {
                //设置OCR识别类型
                translateType = 2;
                //选择图片
                pickImage();
                break;
            }
            /**************1-4：中文识别****************************/
            case R.id.chinese_rec_layout: {
                //设置OCR识别类型
                translateType = 3;
                //选择图片
                pickImage();
                break;
            }
            /**********1-5:表格OCR服务*******************/
            case R.id.ocr_form_layout: {
                //设置OCR识别类型
                translateType = 4;
                //选择图片
                pickImage();
                break;
            }
            /****************1-6:小票识别****************/
            case R.id.ocr_receipt_layout: {
                //设置OCR识别类型
                translateType = 5;
                //选择图片
                pickImage();
                break;
            }
            /************1-7：车牌OCR服务************************/
            case R.id.ocr_plate_layout: {
                //设置OCR识别类型
                translateType = 6;
                //选择图片
                pickImage();
                break;
            }
            /**************1-8：驾驶证/行驶证OCR服务*******************/
            case R.id.ocr_driving_layout: {
                //设置OCR识别类型
                translateType = 7;
                //选择图片
                pickImage();
                break;
            }
            /**********************1-9：银行卡OCR服务*****************************/
            case R.id.ocr_bank_card_layout: {
                //设置OCR识别类型
                translateType = 8;
                //选择图片
                pickImage();
                break;
            }

            /**************1-10:数学计算OCR服务*********************************/
            case R.id.ocr_math_layout: {
                //设置OCR识别类型
                translateType = 9;
                //选择图片
                pickImage();
                break;
            }

            /***************2：英语**************/
            case R.id.ocr_english_layout: {
                //设置OCR识别类型
                translateType = 13;
                //选择图片
                pickImage();
                break;
            }

            /****************3：日语**********/
            case R.id.ocr_japanese_layout: {
                //设置OCR识别类型
                translateType = 14;
                //选择图片
                pickImage();
                break;
            }

            /*****第四：韩语*********/
            case R.id.ocr_korean_layout: {
                //设置OCR识别类型
                translateType = 15;
                //选择图片
                pickImage();
                break;
            }

            /*******************1：出国翻译*********************/
            case R.id.abroad_translate_layout: {
                Intent intent = new Intent(this, AbroadTranslateActivity.class);
                startActivity(intent);
                break;
            }

            /***************实时语音翻译*******************/
            case R.id.voice_translate_layout: {
                Intent intent = new Intent(this, VoiceTranslateActivity.class);
                startActivity(intent);
                break;
            }

            /*******多图批量翻译*******************/
            case R.id.batch_image_layout: {

                // Batch translation allows up to nine images in one pick.
                translateType = 12;
                pickMultipleImages(9);

                break;
            }
            /***********文字转PDF文件********************/
            case R.id.text_to_pdf_layout: {

                Intent intent = new Intent(this, TextPreToPDFActivity.class);
                startActivity(intent);

                break;
            }
            /**************多图转PDF并保存至文件管理**************/
            case R.id.batch_ocr_layout: {

                // Multi-image PDF export also allows nine images, and the value 10 sends
                // pickMultipleImages to its PDF request codes.
                translateType = 10;
                pickMultipleImages(9);
                break;
            }
            /**********方言翻译*********************/
            case R.id.dialect_translate_layout: {

                Intent intent = new Intent(this, FangYanTranslateActivity.class);
                startActivity(intent);

                break;
            }
            /**************翻译记录************************/
            case R.id.translate_record_layout: {

                // Translation records need a logged-in user; an empty stored name sends the user
                // to LoginActivity instead.
                if (TextUtils.isEmpty(UserSession.getUserName(this))) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TranslateRecordListActivity.class);
                    startActivity(intent);
                }

                break;
            }
            /*************用户权益******************/
            case R.id.member_layout: {

                openMemberPage();

                break;
            }
            /***************会员扩展***************************/
            case R.id.tx_en_layout: {

                Intent intent = new Intent(this, TxEnListsActivity.class);
                startActivity(intent);

                break;
            }
            /********************************************/
            case R.id.camera_layout: { //快拍获取识别内容


                // The camera writes to a Uri made here and kept in takePhotoUri, so the 1003
                // result can crop it. If no Uri could be created the camera is not launched, but
                // the popup still closes.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //使用自定义的图片信息
                takePhotoUri = MediaUtils.createImageUri(this);
                if (takePhotoUri != null) {

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, 1003);

                }

                if (imagePickPopup != null && imagePickPopup.isShowing()) {
                    //选框取消弹窗设置
                    imagePickPopup.setFocusable(false);
                    //结束选项弹窗
                    imagePickPopup.dismiss();
                }

                break;
            }
            // Single-select gallery picker without a camera tile. Its result returns as 1004 and
            // is resolved to a media Uri before cropping.
            case R.id.gallery_layout: { //打开相册

                //启动单图选择
                ImagePicker.getInstance()
                        .setTitle("")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideImagePickerLoader())
                        .start(this, 1004);

                if (imagePickPopup != null && imagePickPopup.isShowing()) {
                    //选框取消弹窗设置
                    imagePickPopup.setFocusable(false);
                    //结束选项弹窗
                    imagePickPopup.dismiss();
                }

                break;
            }
            case R.id.cancel_layout: { //取消

                if (imagePickPopup != null && imagePickPopup.isShowing()) {
                    //选框取消弹窗设置
                    imagePickPopup.setFocusable(false);
                    //结束选项弹窗
                    imagePickPopup.dismiss();
                }

                break;
            }

            /********************底部菜单栏*************************/

            case R.id.menu_layout: {

                // Membership purchase is offered only to logged-in users; everyone else is sent to
                // LoginActivity.
                if (TextUtils.isEmpty(UserSession.getUserName(this))) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    toggleMenuPopup();
                }

                break;
            }

            case R.id.alipay_layout: { //支付宝充值会员

                // Closes the membership popup before the asynchronous query, so the popup does not
                // stay over the payment screen.
                if (vipPopup != null && vipPopup.isShowing()) {
                    //选框取消弹窗设置
                    vipPopup.setFocusable(false);
                    //结束选项弹窗
                    vipPopup.dismiss();
                }

                //获取支付宝交易需要的参数信息
                BmobQuery<AliPayInfo> query = new BmobQuery<>();
                // The query has no conditions, and only the first AliPayInfo row supplies the
                // signing key. A query error is only logged, and an empty result does nothing.
                query.findObjects(new FindListener<AliPayInfo>() {
                    @Override
                    public void done(List<AliPayInfo> payList, BmobException e) {

                        if (e == null) {

                            if (payList.size() > 0) { //调用支付宝充值

                                //创建支付订单参数(以键值对，是否需要URL编码)
                                Map<String, String> mapPayInfo = PayUtils.buildOrderParamMap("", true);
                                //订单参数与签名的组合字符串
                                String orderInfo = PayUtils.buildOrderParam(mapPayInfo) + "&"
                                        + PayUtils.getSign(
                                        mapPayInfo,
                                        payList.get(0).getRSA_PRIVATE(), true);

                                //支付过程放在子线程处理
                                Runnable payRunnable = new Runnable() {
                                    // PayTask.payV2 blocks until the payment flow ends, so it runs
                                    // on its own thread rather than in this Bmob callback.
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MainActivity.this);
                                        //提交支付指令
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        //交给结果处理器
                                        PayResultHandler payResultHandler = new PayResultHandler(result);
                                        // Only a result status of "9000" marks the user as a
                                        // member. The Bmob row is updated first, and the local
                                        // flag is set only after that update succeeds.
                                        if (TextUtils.equals(payResultHandler.getResultStatus(), "9000")) {
                                            UserInfo userInfo = new UserInfo();
                                            userInfo.setMember(true);
                                            // Targets the UserInfo row whose objectId was cached
                                            // by initState; without a cached id the update has no
                                            // row to change.
                                            userInfo.update(UserSession.getUserObjectId(MainActivity.this), new UpdateListener() {
                                                @Override
                                                public void done(BmobException e) {
                                                    if (e == null) {
                                                        UserSession.setMember(MainActivity.this, true);
                                                    }
                                                }
                                            });
                                        }

                                    }
                                };
                                //启动异步任务
                                new Thread(payRunnable).start();


                            }

                        } else {
                            Log.e("MainActivity", "" + e.getMessage() + "," + e.getErrorCode());
                        }

                    }
                });

                break;
            }
            case R.id.wechat_layout: { //微信充值会员

                if (vipPopup != null && vipPopup.isShowing()) {
                    //选框取消弹窗设置
                    vipPopup.setFocusable(false);
                    //结束选项弹窗
                    vipPopup.dismiss();
                }

                //启动微信支付
                WXPayManager mWXPayManager = new WXPayManager(this);
                // Payment is left to WXPayManager; this activity does not read its outcome here.
                mWXPayManager.payOrder200();

                break;
            }
            case R.id.menu_cancel_layout: { //取消


                if (vipPopup != null && vipPopup.isShowing()) {
                    //选框取消弹窗设置
                    vipPopup.setFocusable(false);
                    //结束选项弹窗
                    vipPopup.dismiss();
                }

                break;
            }

            /***激励视频入口**/
            case R.id.reward_video_layout: {

                // Plays whichever reward source is ready, following the order in showRewardAd.
                showRewardAd();

                break;
            }
            /*****关闭提示框*********/
            case R.id.exit_cancel_button: {


                if (exitPopup != null && exitPopup.isShowing()) {
                    //选框取消弹窗设置
                    exitPopup.setFocusable(false);
                    //结束选项弹窗
                    exitPopup.dismiss();
                }

                break;
            }
            case R.id.exit_confirm_button: {

                if (exitPopup != null && exitPopup.isShowing()) {
                    //选框取消弹窗设置
                    exitPopup.setFocusable(false);
                    //结束选项弹窗
                    exitPopup.dismiss();
                }

                // finishAffinity also finishes the other activities of this task below this one,
                // so confirming exits the app's stack and not just this screen.
                finish();
                finishAffinity();

                break;
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // initViews must run first: initData starts the banner and the ad loaders below fill
        // containers, all through fields assigned in initViews.
        initViews();
        initData();
        allowFileUriExposure();

        // When MediaUtils.needsAutoStartPermission() is false, no feed ads, native ads or float
        // view are set up here, and onKeyDown falls back to double-press exit.
        if (MediaUtils.needsAutoStartPermission()) {
            //加载第一条快手信息流
            loadFeedAd1();
            //加载信息流广告
            loadNativeAds();
            //加载第二条快手信息流
            loadFeedAd2();
            //开屏广告ZoomOut悬浮视图
            createFloatView();
        }

        //版本更新，华为、vivo、OPPO单独处理
        BmobQuery<MakeMoney> query = new BmobQuery<MakeMoney>();
        // Only MakeMoney rows with UseNow set to true are read, and the first of them is used.
        query.addWhereEqualTo("UseNow", true);
        query.findObjects(new FindListener<MakeMoney>() {
            @Override
            public void done(List<MakeMoney> object, BmobException e) {
                if(e == null){
                    if(object.size()>0){

                        int newestCode = object.get(0).getHuaWeiVersion();
                        int currentCode = MediaUtils.getAppVersionCode();

                        // Each of the three version fields is compared with the installed version
                        // code, and only an exact match clears its flag. A stored 25 against an
                        // installed 24 sets the flag to true, and so would a stored 23.
                        if(newestCode == currentCode){
                            UserSession.setHuaweiUp(MainActivity.this,false);
                        }else{
                            UserSession.setHuaweiUp(MainActivity.this,true);
                        }

                        // The same comparison is repeated for the second and third fields, reusing
                        // newestCode and the version code read once above.
                        newestCode = object.get(0).getViVoVersion();
                        if(newestCode == currentCode){
                            UserSession.setVivoUp(MainActivity.this,false);
                        }else{
                            UserSession.setVivoUp(MainActivity.this,true);
                        }

                        newestCode = object.get(0).getOPPOVersion();
                        if(newestCode == currentCode){
                            UserSession.setOppoUp(MainActivity.this,false);
                        }else{
                            UserSession.setOppoUp(MainActivity.this,true);
                        }

                    }

                }

            }
        });

        /**************数据统计准备工作*********************************/
        StatsHelper.init(this);

    }

    @Override
    protected void onDestroy() {

        // Closes every popup and dialog still showing, so none of them outlives the activity
        // window.
        super.onDestroy();

        //关闭Popup或窗口
        if (imagePickPopup != null && imagePickPopup.isShowing()) {
            //选框取消弹窗设置
            imagePickPopup.setFocusable(false);
            //结束选项弹窗
            imagePickPopup.dismiss();
        }

        //关闭会员充值框
        if (vipPopup != null && vipPopup.isShowing()) {
            //选框取消弹窗设置
            vipPopup.setFocusable(false);
            //结束选项弹窗
            vipPopup.dismiss();
        }

        //关闭提示框
        if (exitPopup != null && exitPopup.isShowing()) {
            //选框取消弹窗设置
            exitPopup.setFocusable(false);
            //结束选项弹窗
            exitPopup.dismiss();
        }

        //关闭栈中的任何模态加载框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dismissed even if it is not showing, because alertDialog keeps only the last dialog and
        // carries no showing check here.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        //停止轮播
        if (bannerView != null) {
            //结束轮播图
            bannerView.releaseBanner();
        }

        //销毁信息流广告
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        // After the config callback is unregistered, both native ads, if they were loaded, are
        // destroyed to release their views and SDK resources.
        if (nativeAd1 != null) {
            nativeAd1.destroy();
        }

        if (nativeAd2 != null) {
            nativeAd2.destroy();
        }

        //执行回收动作
        System.gc();
    }

    /**
     * Back (and Home, if delivered) first closes an open image popup. Otherwise it shows the exit
     * prompt or applies the double-press rule, and it consumes the key in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //先关闭选项弹窗，再处理退出
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {

            // An open image popup takes priority, so the first press only closes it.
            if (imagePickPopup != null && imagePickPopup.isShowing()) {
                //选框取消弹窗设置
                imagePickPopup.setFocusable(false);
                //结束选项弹窗
                imagePickPopup.dismiss();
            } else { //退出处理

                //允许广告时显示“关闭提示框”
                if (MediaUtils.needsAutoStartPermission()) {

                    //加载提示框信息流广告
                    loadFeedAd3();
                    //启动提示框
                    exitPopup.showAsDropDown(anchorView, 0, 40);

                } else { //默认退出

                    // Double-press exit: a first press at 10000 ms with exitTime 0 is more than
                    // 2000 ms later, so it toasts and stores 10000. A second press at 11500 ms is
                    // only 1500 ms later, so the app exits.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finishAffinity();
                    }

                }

            }

            // Returning true stops the default back handling, which would otherwise finish the
            // activity straight away.
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Time of the last back press that showed the toast. Starting at 0 ensures the first press
     * always toasts instead of exiting.
     */
    private long exitTime = 0L;

    @Override
    protected void onResume() {
        // Reward ads are reloaded every time the screen resumes, so a video already watched is
        // replaced before the next tap.
        super.onResume();

        //加载激励广告
        loadRewardAds();

    }

    @Override
    protected void onStart() {
        // Auto-play is started here and stopped in onStop, so the banner does not scroll while the
        // screen is hidden; onDestroy releases it.
        super.onStart();
        //开始轮播图
        bannerView.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播图
        bannerView.stopAutoPlay();
    }


    /**
     * Runs on the main looper and dispatches on arg1: 1000 starts OCR on the compressed image,
     * 1001 and 1002 show and hide the loader, and 1003 shows toastMessage.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.arg1) {
                // Posted by saveCroppedImage once imagePath points at the compressed file.
                case 1000: {

                    // translateType 11 skips OCR and passes the compressed image path straight to
                    // FaceAnimationResultActivity.
                    if (translateType == 11) { //全局动画

                        Intent intent = new Intent(MainActivity.this, FaceAnimationResultActivity.class);
                        intent.putExtra("PREFERENCES_GLOBAL_ANIMATION_IMAGE", imagePath);
                        startActivity(intent);

                    } else { //启动OCR识别
                        // No OCR is started once the activity is finishing, so no result activity
                        // is launched from a closing screen.
                        if (!isFinishing()) { //文字识别处理(异步任务)

                            // OcrApi.recognize blocks on the network, so it runs on a new thread
                            // and reads imagePath and translateType as they are at that moment.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    //按识别类型进行OCR识别
                                    JSONObject jsonObject = OcrApi.recognize(MainActivity.this, imagePath, translateType);

                                    // The loader is closed as soon as recognition returns, before
                                    // any result screen or toast.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    if (jsonObject != null) {

                                        // Chinese recognition (type 3) joins the words the same
                                        // way as handleOcrResult, but sends the text to
                                        // TranslateResultActivity with no symbol cleanup.
                                        if (translateType == 3) { //中文识别

                                            String response = jsonObject.toString();
                                            if (!TextUtils.isEmpty(response)) {
                                                try {
                                                    JSONObject resultJson = new JSONObject(response);
                                                    JSONArray wordsResult = resultJson.optJSONArray("words_result");

                                                    if (wordsResult != null && wordsResult.length() > 0) {

                                                        StringBuffer stringBuffer = new StringBuffer();

                                                        // With two entries "你好" and "世界", the buffer becomes
                                                        // "你好 世界 ", each word followed by one space.
                                                        for (int i = 0; i < wordsResult.length(); i++) {

                                                            JSONObject ocrItem = wordsResult.optJSONObject(i);
                                                            String words = ocrItem.optString("words", "");
                                                            stringBuffer.append(words);
                                                            stringBuffer.append(" ");

                                                        }

                                                        // The type travels with the text so
                                                        // TranslateResultActivity knows which recognizer
                                                        // produced it.
                                                        Intent intent = new Intent(MainActivity.this, TranslateResultActivity.class);
                                                        intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", translateType);
                                                        intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_RESULT", stringBuffer.toString());
                                                        startActivity(intent);

                                                    } else { //没有识别到文字信息

                                                        toastMessage = "没有识别到任何文字信息，请重试！";
                                                        Message message = new Message();
                                                        message.arg1 = 1003;
                                                        messageHandler.sendMessage(message);

                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {

                                                toastMessage = "";
                                                Message message = new Message();
                                                message.arg1 = 1003;
                                                messageHandler.sendMessage(message);

                                            }

                                        } else { //外文识别

                                            // The three language tiles share handleOcrResult,
                                            // which picks the target language from the same
                                            // translateType.
                                            if (translateType == 13) {

                                                handleOcrResult(jsonObject.toString());

                                            } else if (translateType == 14) {

                                                handleOcrResult(jsonObject.toString());

                                            } else if (translateType == 15) {

                                                handleOcrResult(jsonObject.toString());

                                            } else {

                                                // The remaining categories, 0 to 9 except 3, pass
                                                // the raw JSON response and the type to
                                                // ImageCheckResultActivity for display.
                                                Intent intent = new Intent(MainActivity.this, ImageCheckResultActivity.class);
                                                intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", translateType);
                                                intent.putExtra("PREFERENCES_GLOBAL_TRANSLATE_CONTENT", jsonObject.toString());
                                                startActivity(intent);

                                            }

                                        }

                                    } else {

                                        // A null response from OcrApi ends in a toast with an
                                        // empty message.
                                        toastMessage = "";
                                        Message message = new Message();
                                        message.arg1 = 1003;
                                        messageHandler.sendMessage(message);

                                    }

                                }

                            }).start();

                        }

                    }

                    break;
                }
                // Skipped while finishing, because showing a dialog on a closing window can fail.
                case 1001: {

                    if (!isFinishing()) {

                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }

                    }

                    break;
                }
                // Safe to post even when nothing is showing, because dismiss is called only on a
                // visible dialog.
                case 1002: {

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    break;
                }
                case 1003: {

                    // Reads toastMessage as set by the poster just before sending; if two failures
                    // overlap, both toasts show the later value.
                    Toast.makeText(MainActivity.this, toastMessage, Toast.LENGTH_SHORT).show();

                    break;
                }
            }

        }

    }

}
