/*
 * Runs a text-to-speech screen whose text is either typed or filled in by recognizing words in a
 * cropped photo, and which also shows banner and in-feed ads from two ad SDKs. On creation it
 * builds the views and posts a message to the inner MyHandler, which sets up the speech
 * synthesizer on a worker thread; after that, the synthesis button starts or stops speech, and the
 * listener callbacks report progress in a TextView. An image goes through a picker, camera or
 * album step, then a system crop, then compression on a worker thread, then a handler message that
 * starts text recognition and writes the cleaned text into the input box. Ads are requested only
 * in onCreate, while onStop and onDestroy stop and release the synthesizer and destroy the ad
 * objects kept in fields.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lcw.library.imagepicker.ImagePicker;
import com.ixvevik.ai.smarttranslate.adapter.GlideImagePickerLoader;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;
import com.ixvevik.ai.smarttranslate.service.OcrApi;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.utils.PermissionUtils;
import com.ixvevik.ai.smarttranslate.Tools.ImageUtils;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.Tools.MediaUtils;
import com.ixvevik.ai.smarttranslate.Tools.Tools;
import com.ixvevik.ai.smarttranslate.Tools.toutiaoAD.TTAdManagerHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 画面名   : VoiceSynthesisActivity
 * 画面説明 : 语音合成
 *
 */
public class VoiceSynthesisActivity extends Activity implements View.OnClickListener, SpeechSynthesizerListener,
        UnifiedBannerADListener, NativeExpressAD.NativeExpressADListener {
    /**
     * TAG
     */
    private static final String TAG = "VoiceSynthesis";

    /**
     * 开启拍照Intent的活动请求码
     */
    private static final int ANDROID10_REQUEST_TAKE_PHOTO_CODE = 1001;

    /**
     * 从相册选择照片Intent的活动请求码
     */
    private static final int ANDROID10_PICK_IMAGE_CODE = 1002;

    /**
     * 判断Android OS是否是Android Q以上版本
     */
    private boolean isAndroidQ = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);

    /**
     * 获取的照片文件真的路径
     */
    private String mImagePath = "";

    /**
     * 从相册选择照相片Intent的活动请求码
     */
    private static final int PICK_SINGLE_IMAGE_CODE = 1000;

    /**
     * 裁剪Intent的活动请求码
     */
    private static final int CROP_REQUEST_CODE = 1003;

    /**
     * 拍照产生的图片Uri
     */
    private Uri mImageUri = null;

    /**
     * 裁剪后的图片地址
     */
    private Uri mCropImageUri = null;

    /**
     * 整体父布局对象
     */
    private View mParentView = null;

    /**
     * 拍照背景的PopWindow对象
     */
    private PopupWindow mCameraPopWindow = null;

    /**
     * 弹出框布局：拍照对象
     */
    private RelativeLayout mCameraLayout = null;

    /**
     * 弹出框布局：相册对象
     */
    private RelativeLayout mPickLayout = null;

    /**
     * 弹出框布局：取消对象
     */
    private RelativeLayout mCancelLayout = null;

    /**
     * 提示框
     */
    private Dialog mTipsDialog = null;

    /**
     * 图片文字
     */
    private TextView mPicTextTextView = null;

    /**
     * 输入文字对象
     */
    private EditText mInputEditText = null;

    /**
     * 语音合成Button对象
     */
    private Button mSynthesisButton = null;

    /**
     * 是否正在播放中
     */
    private boolean isPlaying = false;

    /**
     * 语音合成进度显示TextView对象
     */
    private TextView mSpeechProgressTv = null;

    /**
     * 语音合成类
     */
    private SpeechSynthesizer mSpeechSynthesizer = null;

    /**
     * MyHandler类
     */
    private MyHandler mMyHandler = null;

    /**
     * 加载框类
     */
    private Dialog mLoadProgressDialog = null;

    /**
     * 广点通轮播广告父布局
     */
    private ViewGroup mBannerContainer = null;

    /**
     * 广点通轮播广告对象
     */
    private UnifiedBannerView mUnifiedBannerView = null;

    /**
     * 广点通信息流广告父布局
     */
    private RelativeLayout mMainBannerLayout = null;

    /**
     * 广点通信息流广告对象
     */
    private NativeExpressAD mNativeExpressAD = null;

    /**
     * ad集合
     */
    private List<NativeExpressADView> mNativeExpressADViewLists = new ArrayList<NativeExpressADView>();

    /**
     * 单条ad
     */
    private NativeExpressADView mNativeExpressADView = null;

    /**
     * 第一次按下返回键的时间
     */
    private long exitTime = 0;

    /**
     * 穿山甲轮播广告父布局
     */
    private FrameLayout mTTBannerContainer = null;

    /**
     * 穿山甲轮播广告对象
     */
    private TTNativeExpressAd mTTBannerAd = null;

    /**
     * 穿山甲原生广告对象
     */
    private TTNativeExpressAd mTTNativeAd = null;

    /**
     * 穿山甲广告
     */
    private TTAdNative mTTAdNative = null;

    /**
     * 穿山甲信息流广告父布局
     */
    private FrameLayout mTTNativeContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there reads from
        // it.
        setContentView(R.layout.activity_voice_synthesis);
        initView();
        // initData only queues a handler message, so the synthesizer is created later on a worker
        // thread and can still be null when the user first taps the button.
        initData();

        // add ad
        if (MediaUtils.needsAutoStartPermission()) {
            // nextInt(5) yields 0 to 4, so this branch runs on about one launch in five and uses
            // getBanner plus addTTNativeAd; the other four in five use addTTBannerAd plus
            // addNativeAd. Both pairs depend on the containers and mTTAdNative set up in initView.
            if (new Random().nextInt(5) == 1) {
                getBanner().loadAD();
                addTTNativeAd();
            } else {
                // addTTBannerAd makes its request on its own thread, while addNativeAd asks for a
                // batch of ad views that arrives later in onADLoaded.
                addTTBannerAd();
                addNativeAd();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 初始化加载框
        mLoadProgressDialog = DialogUtils.createLoadingDialog(this, "处理中...");

        // 初始化图片文字对象
        mPicTextTextView = findViewById(R.id.pic_text_textView);
        // Tapping the picture-text view starts the image path through gotoTakePicture; all clicks
        // on this screen, including the popup rows, go through onClick by view id.
        mPicTextTextView.setOnClickListener(this);

        // 初始化输入文字Edittext对象
        mInputEditText = findViewById(R.id.input_text_edittext);

        // 初始化语音合成按钮对象
        mSynthesisButton = findViewById(R.id.synthesis_button);
        // The same button starts and stops speech, depending on isPlaying; see gotoSynthesis.
        mSynthesisButton.setOnClickListener(this);

        // 初始化语音合成进度显示TextView对象
        mSpeechProgressTv = findViewById(R.id.speech_progress_tv);

        // 初始化父布局View对象
        mParentView = findViewById(android.R.id.content);

        //初始化弹出框布局文件View对象
        View transTypeLayout = LayoutInflater.from(this).inflate(R.layout.select_image_way_layout, null, false);

        // 初始化弹出框PopWindow对象
        mCameraPopWindow = new PopupWindow(transTypeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup covers the whole window. checkAndRequestPermission opens it once permissions
        // are granted, and its three rows send their clicks back into onClick.
        mCameraPopWindow.setOutsideTouchable(true);

        // 初始化弹出框拍照对象
        mCameraLayout = transTypeLayout.findViewById(R.id.select_from_camera_layout);
        // These rows belong to the inflated popup layout, not the activity layout, so they are
        // looked up on transTypeLayout.
        mCameraLayout.setOnClickListener(this);

        // 初始化弹出框相册对象
        mPickLayout = transTypeLayout.findViewById(R.id.select_from_album_layout);
        mPickLayout.setOnClickListener(this);

        // 初始化弹出框取消对象
        mCancelLayout = transTypeLayout.findViewById(R.id.cancel_layout);
        mCancelLayout.setOnClickListener(this);

        // init banner
        mBannerContainer = findViewById(R.id.adcontent);
        // All four ad containers are looked up here so that the ad loaders called from onCreate,
        // and their callbacks, can add views to them and clear them.
        mTTBannerContainer = findViewById(R.id.tt_banner_container);
        mMainBannerLayout = findViewById(R.id.main_banner_layout);
        mTTNativeContainer = findViewById(R.id.tt_native_container);

        // 初始化穿山甲广告对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // 初始化MyHandler类对象
        mMyHandler = new MyHandler();

        // 初始化语音合成引擎
        Message tempMsg = new Message();
        // The handler uses the request-code constants as message tags: arg1 equal to
        // PICK_SINGLE_IMAGE_CODE means set up the speech engine, and
        // ANDROID10_REQUEST_TAKE_PHOTO_CODE, sent from dealSelectImage, means run text
        // recognition.
        tempMsg.arg1 = PICK_SINGLE_IMAGE_CODE;
        // mMyHandler is built on the UI thread in this method, so it handles this message on the
        // main looper after onCreate returns and then moves the engine setup to a worker thread.
        mMyHandler.sendMessage(tempMsg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic_text_textView: {
                gotoTakePicture();
            }
            break;

            case R.id.synthesis_button: {
                // go to voice synthesis
                gotoSynthesis();
            }
            break;

            // Camera row: the photo goes to a new Uri from MediaUtils.createImageUri. That Uri is
            // kept in mImageUri because onActivityResult reads it for this request code and not
            // the result Intent.
            case R.id.select_from_camera_layout: {
                // 使用隐式意图调用摄像头
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                mImageUri = MediaUtils.createImageUri(this);
                // If no Uri could be made, the camera is not launched, but the popup below is
                // still closed.
                if (mImageUri != null) {
                    // 将拍照结果保存至mImageUri
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    // The write grant lets the camera app save into the Uri that this app created.
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(cameraIntent, ANDROID10_REQUEST_TAKE_PHOTO_CODE);
                }
                // Focus is dropped before the popup is dismissed; the album and cancel rows and
                // onGranted use the same close steps.
                if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                    mCameraPopWindow.setFocusable(false);
                    mCameraPopWindow.dismiss();
                }
            }
            break;

            // Album row: the chosen image's Uri comes back as the result Intent's data, under
            // ANDROID10_PICK_IMAGE_CODE.
            case R.id.select_from_album_layout: {
                // 从相册选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
                if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                    mCameraPopWindow.setFocusable(false);
                    mCameraPopWindow.dismiss();
                }
            }
            break;

            case R.id.cancel_layout: {
                if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                    mCameraPopWindow.setFocusable(false);
                    mCameraPopWindow.dismiss();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * 去获取照片
     */
    private void gotoTakePicture() {
        // On Android 10 and above, the popup with camera and album choices is used after a
        // permission request. Below that, the ImagePicker library offers both and returns file
        // paths under PICK_SINGLE_IMAGE_CODE.
        if (isAndroidQ) {
            // 申请使用摄像头、机身存储空间的读写权限
            checkAndRequestPermission();
        } else {
            ImagePicker.getInstance()
                    .setTitle("图片选择")//设置标题
                    .showCamera(true)//设置是否显示拍照按钮
                    .showImage(true)//设置是否展示图片
                    .showVideo(false)//设置是否展示视频
                    .setSingleType(true)//设置图片视频不能同时选择
                    .setMaxCount(1)//设置最大选择图片数目
                    .setImageLoader(new GlideImagePickerLoader())//设置自定义图片加载器
                    .start(this, PICK_SINGLE_IMAGE_CODE);//PICK_SINGLE_IMAGE_CODE为Intent调用的requestCode
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every successful branch ends in routeToCrop, and only the crop result moves on to
        // recognition. Results that are not RESULT_OK match no branch and are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_SINGLE_IMAGE_CODE) {
            //返回的图片集合
            ArrayList<String> imagePathList = data.getStringArrayListExtra("selectItems");
            // An empty list does nothing; an empty first path shows a toast and does not crop.
            if (imagePathList.size() > 0) {
                String selectImagePath = imagePathList.get(0);
                if (!TextUtils.isEmpty(selectImagePath)) {
                    File selectImage = new File(selectImagePath);
                    // Uri.fromFile turns the picker's plain path into a file Uri that the crop
                    // Intent can take.
                    Uri selectImageUri = Uri.fromFile(selectImage);
                    if (selectImageUri != null) {
                        // 调用裁剪
                        routeToCrop(selectImageUri);
                    }
                } else {
                    Toast.makeText(VoiceSynthesisActivity.this, "选择照片不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == ANDROID10_REQUEST_TAKE_PHOTO_CODE) {
            // mImageUri was set in onClick just before the camera was launched, and the camera
            // wrote the photo into it.
            if (mImageUri != null) {
                // 调用裁剪
                routeToCrop(mImageUri);
            }
        } else if (resultCode == RESULT_OK && requestCode == ANDROID10_PICK_IMAGE_CODE) {
            if (data != null) {
                // The album result replaces mImageUri with the Uri of the image the user chose.
                mImageUri = data.getData();
                if (mImageUri != null) {
                    // 调用裁剪
                    routeToCrop(mImageUri);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == CROP_REQUEST_CODE) {
            // The crop output was written to mCropImageUri, which routeToCrop set. Decoding and
            // compressing it happen on a new thread so the UI thread is not blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mCropImageUri != null) {
                        // 处理选择的图片
                        dealSelectImage(mCropImageUri);
                    }
                }
            }).start();
        }
    }

    /**
     * 调用裁剪功能
     */
    private void routeToCrop(Uri imageUri) {
        // 创建裁剪结果输出的图片Uri
        mCropImageUri = MediaUtils.createImageUri(this);
        // The implicit crop action gets the source Uri, and its output goes to the new Uri in
        // mCropImageUri. onActivityResult reads that field when CROP_REQUEST_CODE returns, because
        // the crop writes to the Uri and not to the result Intent.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        //开启剪裁
        cropIntent.putExtra("crop", true);
        //不允许放大缩小
        cropIntent.putExtra("scale", false);
        //设置是否圆形裁剪
        cropIntent.putExtra("circleCrop", false);
        //裁剪生成的图片类型
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //不向Activity返回Bitmap
        cropIntent.putExtra("return-data", false);
        //设置剪切完成的图片输出uri
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
        // 关闭人脸检测
        cropIntent.putExtra("noFaceDetection", true);
        // The cropped result comes back under CROP_REQUEST_CODE and is handled on a worker thread.
        startActivityForResult(cropIntent, CROP_REQUEST_CODE);
    }

    /**
     * 处理选择的图片
     *
     * @param selectImageUri
     */
    private void dealSelectImage(final Uri selectImageUri) {
        // Runs on the worker thread started in onActivityResult; only showing the loading dialog
        // is posted to the UI thread.
        if (selectImageUri != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                }
            });

            // The name is made unique for each call by the current time in milliseconds, in the
            // form pzfygImage_ followed by the millis and .jpg.
            String imageFile = "pzfygImage_" + System.currentTimeMillis() + ".jpg";
            Bitmap compressedBitmap = Tools.getAndroidTenBitmapFromUri(this, selectImageUri);
            // The decoded bitmap, the number 180 and the name go to ImageUtils.compressBitmap. The
            // path it returns is stored in mImagePath, which the recognition thread reads.
            mImagePath = ImageUtils.compressBitmap(this, compressedBitmap, 180, imageFile);
            // 文字识别
            Message tempMsg = new Message();
            // Here the tag ANDROID10_REQUEST_TAKE_PHOTO_CODE selects the recognition case in
            // MyHandler; it does not start a camera request.
            tempMsg.arg1 = ANDROID10_REQUEST_TAKE_PHOTO_CODE;
            // Sending through the handler moves control from this worker thread back to the UI
            // thread, which then starts another worker thread for the recognition call.
            mMyHandler.sendMessage(tempMsg);
        }
    }

    // 语音合成
    private void gotoSynthesis(){
        // A tap does nothing until the setup thread has assigned mSpeechSynthesizer.
        if(mSpeechSynthesizer != null) {
            // onSpeechStart sets isPlaying to true and onSpeechFinish sets it to false, so the
            // same button stops speech while it plays and starts it otherwise.
            if(isPlaying) {
                mSpeechSynthesizer.stop();
                // The flag is cleared at once so the next tap speaks instead of stopping again.
                isPlaying = false;
            } else {
                String speechContent = mInputEditText.getText().toString();
                // Empty input speaks a fixed prompt, so the button never does nothing once the
                // engine exists.
                if(TextUtils.isEmpty(speechContent)) {
                    mSpeechSynthesizer.speak("你好，请输入您要说的话");
                } else {
                    mSpeechSynthesizer.speak(speechContent);
                }
            }
        }
    }

    @Override
    public void onSynthesizeStart(String s) {
        // Each listener callback posts its TextView update through runOnUiThread, so the update is
        // safe to make whatever thread the synthesizer calls from.
        Log.i(TAG, "onSynthesizeStart():: s is " + s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeechProgressTv.setText("开始语音合成!");
            }
        });
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.i(TAG, "onSynthesizeFinish():: s is " + s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeechProgressTv.setText("语音合成完成!");
            }
        });
    }

    @Override
    public void onSpeechStart(String s) {
        Log.i(TAG, "onSpeechStart():: s is " + s);
        // Marks playback as running so the next button tap goes to the stop branch.
        isPlaying = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeechProgressTv.setText("开始语音播放!");
            }
        });
    }

    @Override
    public void onSpeechProgressChanged(String s, final int i) {
        // The progress value i is shown exactly as the synthesizer passes it, with no scaling. It
        // is final because the Runnable captures it.
        Log.i(TAG, "onSpeechProgressChanged():: s is " + s + ", i is " + i);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeechProgressTv.setText("语音播放：" + i);
            }
        });
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.i(TAG, "onSpeechFinish():: s is " + s);
        // Clears the flag so the next tap starts speech again.
        isPlaying = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeechProgressTv.setText("语音播放完成!");
            }
        });
    }

    @Override
    public void onError(String s, final SpeechError speechError) {
        Log.e(TAG, "onError():: s is " + s);
        // Both the error code and its description are logged here and also shown in the progress
        // TextView.
        Log.e(TAG, "onError():: code is " + speechError.code + ", " + speechError.description);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeechProgressTv.setText("语音播放出错，code is " +
                        speechError.code + ", " + speechError.description);
            }
        });
    }

    /**
     * MyHandler类
     */
    private class MyHandler extends Handler {
        /**
         * Runs on the UI looper, because the handler is created in initData. Each case starts a
         * worker thread, so no blocking work happens on the main thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                // 初始化语音引擎
                case PICK_SINGLE_IMAGE_CODE: {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 初始化语音合成
                            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                            // The setup runs entirely on this worker thread. The activity
                            // registers itself as listener, so the onSynthesize and onSpeech
                            // methods receive the engine's events. initTts is called last, after
                            // the credentials, auth and every parameter have been set.
                            if(mSpeechSynthesizer != null) {
                                // 设置context
                                mSpeechSynthesizer.setContext(VoiceSynthesisActivity.this);
                                // 设置TTS播放监听器
                                mSpeechSynthesizer.setSpeechSynthesizerListener(VoiceSynthesisActivity.this);
                                // 设置APPID
                                mSpeechSynthesizer.setAppId("YOUR_BAIDU_TTS_APP_ID");
                                // 设置apikey和secretkey
                                mSpeechSynthesizer.setApiKey("YOUR_BAIDU_TTS_API_KEY", "YOUR_BAIDU_TTS_SECRET_KEY");
                                // 授权检测接口 在线授权
                                mSpeechSynthesizer.auth(TtsMode.ONLINE);
                                // 设置语音合成发音人
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                                // 设置合成音量
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "12");
                                // 设置合成语速
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "4");
                                // 设置合成音调
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
                                // 设置左右声道音量
                                mSpeechSynthesizer.setStereoVolume(0.5f, 0.9f);
                                // 初始化合成器
                                mSpeechSynthesizer.initTts(TtsMode.ONLINE);
                            }
                        }
                    }).start();
                }
                break;

                // Recognition case, posted by dealSelectImage once mImagePath holds the compressed
                // image file.
                case ANDROID10_REQUEST_TAKE_PHOTO_CODE: {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // OcrApi.recognize runs on this worker thread. The loading dialog is
                            // dismissed next whatever the result, and a null result leaves the
                            // input box unchanged.
                            JSONObject jsonObject = OcrApi.recognize(VoiceSynthesisActivity.this, mImagePath, 0);
                            if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                                mLoadProgressDialog.dismiss();
                            }

                            if (jsonObject != null) {
                                // words_result should be an array of objects that each carry a
                                // words string; if the array is missing, the input box is also
                                // left unchanged.
                                JSONArray resultPostArray = jsonObject.optJSONArray("words_result");
                                if (resultPostArray != null) {
                                    StringBuffer postBuffer = new StringBuffer();
                                    // Each entry's words are followed by one space, and an entry
                                    // with no words field adds just the space. For entries Hello
                                    // and (World), the buffer becomes "Hello (World) ".
                                    for (int i = 0; i < resultPostArray.length(); i++) {
                                        postBuffer.append(resultPostArray.optJSONObject(i).optString("words", ""));
                                        // 添加分隔空格
                                        postBuffer.append(" ");
                                    }
                                    // 替换掉百度识别图片文字返回的提取文字中的特殊符号
                                    final String finalContent = postBuffer.toString()
                                            .replace("（", " ").replace("）", " ")
                                            .replace("(", " ").replace(")", " ")
                                            .replace("《", " ").replace("》", " ")
                                            .replace("<", " ").replace(">", " ")
                                            .replace("{", " ").replace("}", " ")
                                            .replace("【", " ").replace("】", " ")
                                            .replace("[", " ").replace("]", " ");

                                    // Full-width and ASCII round, angle, curly and square brackets
                                    // all become spaces, so "Hello (World) " turns into "Hello
                                    // World  " with the same length and nothing trimmed. setText
                                    // has to run on the UI thread, so it is posted.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mInputEditText.setText(finalContent);
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here ends speech when the screen leaves the foreground. A null engine counts as
        // result 0, and any non-zero code from stop is shown in a toast.
        int result = mSpeechSynthesizer == null ? 0 : mSpeechSynthesizer.stop();
        if(result != 0) {
            Toast.makeText(this, "Error is " + result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 广点通轮播广告对象
     */
    private UnifiedBannerView getBanner() {
        // Any earlier banner is removed from its container and destroyed before a new one is
        // built, so at most one of these banners is attached at a time.
        if (mUnifiedBannerView != null) {
            mBannerContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        // The activity is passed as listener, so the UnifiedBannerADListener methods below get
        // this banner's events.
        mUnifiedBannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID",
                "YOUR_GDT_BANNER_POS_ID", this);
        // The view is attached before loading; onCreate calls loadAD on the returned banner.
        mBannerContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    /**
     * getUnifiedBannerLayoutParams
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The width is the full display width, and the height is that width divided by 6.4 and
        // rounded. For example, a width of 1080 gives 1080 / 6.4 = 168.75, which rounds to 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed banner load is only logged, and the container keeps whatever it already holds.
        Log.e(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
        Log.i(TAG,"onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG,"onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG,"onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG,"onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG,"onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG,"onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG,"onADCloseOverlay");
    }

    /**
     * addNativeAd
     */
    private void addNativeAd() {
        // The activity also serves as NativeExpressADListener, so loaded views arrive in
        // onADLoaded and rendered ones in onRenderSuccess. Sizes come from getMyADSize as full
        // width and automatic height.
        mNativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", this);
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        // Requests three ad views in a single load.
        mNativeExpressAD.loadAD(3);
    }

    /**
     * getMyADSize
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // 加载ad对象
        mNativeExpressADViewLists = list;
        // The delivered list replaces the stored one, and getAdView then renders one of its views.
        getAdView();
    }

    /**
     * getAdView
     */
    private void getAdView() {
        // A null or empty list leaves the ad that is already shown in place.
        if (mNativeExpressADViewLists != null && mNativeExpressADViewLists.size() > 0) {
            // 销毁上一条广告
            if (mNativeExpressADView != null) {
                // The view shown before is destroyed before a new one is picked.
                mNativeExpressADView.destroy();
            }

            // 随机取一组广告
            int randomIndex = new Random().nextInt(mNativeExpressADViewLists.size());
            // nextInt(size) gives 0 to size minus 1, so with three views each one has a
            // one-in-three chance.
            mNativeExpressADView = mNativeExpressADViewLists.get(randomIndex);

            // 渲染广告
            mNativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // 渲染成功后展示广告
        if (mMainBannerLayout != null) {
            // The view appears only after it renders successfully, and the layout is emptied first
            // so it holds one ad view. The view added is the one picked in getAdView, not the
            // callback's argument.
            mMainBannerLayout.removeAllViews();
            if (mNativeExpressADView != null) {
                mMainBannerLayout.addView(mNativeExpressADView);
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
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * addTTBannerAd 添加穿山甲轮播广告
     */
    private void addTTBannerAd() {
        // The slot is built and the banner requested on a new thread, so the error handler posts
        // its view change back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for two ads; an express view size of 640 by 0 and an image size of 640 by
                // 320 are passed to the SDK exactly as written.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_TT_BANNER_CODE_ID") //广告id
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setExpressViewAcceptedSize(640,0)
                        .setImageAcceptedSize(640,320 )
                        .build();

                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG,"load error : " + code + ", " + message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTTBannerContainer.removeAllViews();
                            }
                        });
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // When no ads come back, nothing is shown and nothing is logged.
                        if (ads == null || ads.size() == 0){
                            return;
                        }

                        int length = ads.size();
                        // One returned ad is picked at random, for example index 0 or 1 out of
                        // two, and kept in mTTBannerAd so that onDestroy can destroy it.
                        int randomIndex = new Random().nextInt(length);
                        mTTBannerAd = ads.get(randomIndex);
                        // The listeners are bound before render so that the render result reaches
                        // onRenderSuccess below.
                        bindBannerAdListener(mTTBannerAd);
                        mTTBannerAd.render();
                    }
                });
            }
        }).start();
    }

    /**
     * bindBannerAdListener
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG,"广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG,"广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView","render suc ");
                Log.i(TAG,"渲染成功");
                // The rendered banner clears both banner containers, including the one getBanner
                // uses, and then becomes the only view in this one.
                mTTBannerContainer.removeAllViews();
                mBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });

        //dislike设置
        bindDislikeBannerAd(ad, false);
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads whose interaction type is not app download get no download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG,"点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG,"点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG,"安装完成，点击图片打开");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // Choosing a dislike option removes the banner from its container; cancelling only logs.
        ad.setDislikeCallback(VoiceSynthesisActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG,"点击取消");
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * 添加穿山甲信息流广告
     */
    private void addTTNativeAd() {
        // Unlike addTTBannerAd, this request is made directly on the calling thread from onCreate,
        // starting from an empty container.
        mTTNativeContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_NATIVE_CODE_ID") //广告id
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(640,0)
                .setImageAcceptedSize(640,320 )
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG,"load error : " + code + ", " + message);
                // A failed load leaves the feed container empty.
                mTTNativeContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }

                int length = ads.size();
                // Uses the same random pick as addTTBannerAd. The chosen ad is kept in mTTNativeAd
                // so that onDestroy can destroy it.
                int randomIndex = new Random().nextInt(length);
                mTTNativeAd = ads.get(randomIndex);
                bindAdListener(mTTNativeAd);
                mTTNativeAd.render();

            }
        });
    }

    /**
     * bindAdListener
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG,"广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG,"广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView","render suc ");
                Log.i(TAG,"渲染成功");
                // Only the feed container is cleared and filled here; the banner containers are
                // not touched.
                mTTNativeContainer.removeAllViews();
                mTTNativeContainer.addView(view);
            }
        });

        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // This download listener only logs each download state, including the active state.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG,"点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG,"点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG,"安装完成，点击图片打开");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(VoiceSynthesisActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike option removes the feed ad view; cancelling only logs.
                mTTNativeContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG,"点击取消");
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * 检查并申请摄像和存储权限
     */
    private void checkAndRequestPermission() {
        //Android 13 起读取相册用 READ_MEDIA_IMAGES，不再授予读写存储权限
        PermissionUtils.requestPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES
        } : new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                Log.i(TAG, "已全部授权");
                // Once all permissions are granted, the popup toggles: it closes if it is already
                // showing, and otherwise it opens under the content view, moved down by 40 pixels.
                if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                    mCameraPopWindow.setFocusable(false);
                    mCameraPopWindow.dismiss();
                } else {
                    // 显示拍照下拉弹出框
                    mCameraPopWindow.showAsDropDown(mParentView, 0, 40);
                }
            }

            @Override
            public void onDenied() {
                Log.e(TAG, "没有授权，或者有一个权限没有授权");
                // Denial shows a two-button dialog. Cancel just closes it; confirm closes it and
                // opens this app's settings page through MediaUtils.openAppSettings.
                mTipsDialog = ConfirmDialogs.show(VoiceSynthesisActivity.this, "很抱歉，使用该功能需要您的相机和读写SD卡权限，请到应用信息-权限，开启对应权限",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is kept in mTipsDialog so that either button can
                                // dismiss it.
                                if (mTipsDialog != null) {
                                    mTipsDialog.dismiss();
                                }
                            }
                        }, R.string.cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mTipsDialog != null) {
                                    mTipsDialog.dismiss();
                                }
                                MediaUtils.openAppSettings(VoiceSynthesisActivity.this);
                            }
                        },
                        R.string.sure);
            }
        });
    }

    /**
     * 重写onKeyDown方法
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home both need a second press within 2000 ms to finish the activity. Because
        // exitTime starts at 0, the first press always shows the toast. For example, presses at t
        // and t+1500 finish it, while a press at t+2500 shows the toast again and restarts the
        // window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling never runs for these
            // two keys.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release() ends the engine, and any non-zero code is shown in a toast. The field is then
        // set to null, so gotoSynthesis and onStop treat the engine as absent.
        int result = mSpeechSynthesizer == null ? 0 : mSpeechSynthesizer.release();
        if(result != 0) {
            Toast.makeText(this, "Error is " + result, Toast.LENGTH_SHORT).show();
        }
        mSpeechSynthesizer = null;

        // The banner views are removed from the container before the banner object is destroyed.
        // Each ad object still held in a field is destroyed once below.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            if (mUnifiedBannerView != null) {
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
        }
        // 释放资源
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }

        // 释放穿山甲轮播
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }

        // 释放穿山甲信息流
        if (mTTNativeAd != null) {
            mTTNativeAd.destroy();
        }

        System.gc();
    }
}
