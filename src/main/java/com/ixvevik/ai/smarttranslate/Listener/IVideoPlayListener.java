/*
 * Callback that a video player uses to tell its host screen that playback has paused.
 */
package com.ixvevik.ai.smarttranslate.Listener;

/**
 * 视频播放器的回调：用户暂停播放时通知页面
 */
public interface IVideoPlayListener {
    void onVideoPause();
}
