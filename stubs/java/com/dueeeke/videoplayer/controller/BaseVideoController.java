// Stand-in for DKVideoPlayer: a controller layer over the video (the app's layout); a tap plays or pauses.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

public abstract class BaseVideoController extends FrameLayout {
    private VideoView<?> videoView;
    private int playState = VideoView.STATE_IDLE;

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setOnClickListener(v -> {
            if (videoView == null) {
                return;
            }
            if (playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_BUFFERING
                    || playState == VideoView.STATE_BUFFERED) {
                videoView.pause();
            } else if (playState == VideoView.STATE_PAUSED) {
                videoView.resume();
            } else {
                videoView.start();
            }
        });
    }

    /** The layout the controller shows over the video. */
    protected abstract int getLayoutId();

    /** Called by the VideoView it is set on. */
    public void setMediaPlayer(VideoView<?> videoView) {
        this.videoView = videoView;
    }

    /** The player's state changed (VideoView.STATE_*). */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /** Device orientation in degrees, reported while playing when the config enables it. */
    public void onOrientationChanged(int orientation) {
    }
}
