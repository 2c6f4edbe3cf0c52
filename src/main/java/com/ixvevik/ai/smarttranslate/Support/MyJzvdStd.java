/*
 * Extends the JzvdStd video player so that, after its own pause handling, it notifies an optional
 * IVideoPlayListener. initJzvdStd sets the listener and ignores its context argument.
 */
package com.ixvevik.ai.smarttranslate.Support;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvevik.ai.smarttranslate.Listener.IVideoPlayListener;

import cn.jzvd.JzvdStd;

/**
 * 饺子播放器：进入暂停状态时回调 IVideoPlayListener.onVideoPause()
 */
public class MyJzvdStd extends JzvdStd {

    private IVideoPlayListener mVideoPlayListener = null;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initJzvdStd(Context context, IVideoPlayListener listener) {
        mVideoPlayListener = listener;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Null when initJzvdStd was never called, in which case pausing only runs the base
        // behaviour.
        if (mVideoPlayListener != null) {
            mVideoPlayListener.onVideoPause();
        }
    }
}
