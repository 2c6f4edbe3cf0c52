/*
 * Keeps one splash ad and its view in a process-wide singleton, so one screen can hand them over
 * and a later screen can shrink the view into a floating corner window. setSplashInfo stores the
 * pair, and addFloatView takes it exactly once. addFloatView moves the view into the given decor
 * view at a third of the content size and animates it down, reporting start and end through
 * FloatAdListener.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;

/**
 * 开屏广告缩小悬浮：开屏页把展示中的开屏广告交给这里，首页再把它缩小成右下角的悬浮窗
 */
public class FloatAdHelper {

    public interface FloatAdListener {
        void onAnimationFinish();

        void onAnimationStart(int animationTime);
    }

    private static final int ANIMATION_TIME = 300;
    private static final FloatAdHelper instance = new FloatAdHelper();

    private SplashAD splashAd;
    private View splashView;

    public static FloatAdHelper getInstance() {
        return instance;
    }

    //开屏页展示广告后调用
    public void setSplashInfo(SplashAD splashAd, View splashView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
    }

    public SplashAD getSplashAd() {
        return splashAd;
    }

    /**
     * 把开屏广告视图缩小放到页面右下角；没有开屏广告时返回 null，也不回调
     */
    public View addFloatView(ViewGroup decorView, ViewGroup contentView, final FloatAdListener listener) {
        if (splashAd == null || splashView == null) {
            return null;
        }
        final View view = splashView;
        // Both fields are cleared before the view is used, so a second call returns null and the
        // view is moved only once; the listener must be non-null whenever an ad is stored.
        splashView = null;
        splashAd = null;
        // A view can have only one parent, so it is detached from the splash screen before it is
        // added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // For example, a 1080×1920 content area gives a 360×640 floating view.
        int width = contentView.getWidth() / 3;
        int height = contentView.getHeight() / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = android.view.Gravity.END | android.view.Gravity.BOTTOM;
        decorView.addView(view, params);
        listener.onAnimationStart(ANIMATION_TIME);
        // At three times scale the view first appears at content size (3 × one third), then
        // shrinks to its final size over 300 ms.
        view.setScaleX(3f);
        view.setScaleY(3f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_TIME)
                .withEndAction(listener::onAnimationFinish).start();
        return view;
    }
}
