// Stand-in for DKVideoPlayer: a player view over the platform's android.widget.VideoView with a controller layer on top.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * This stub offers only the members shown. The library's VideoView also offers full screen, mute,
 * playback speed, and duration and position queries.
 */
public class VideoView<P> extends FrameLayout {
    public static final int SCREEN_SCALE_DEFAULT = 0;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    private final android.widget.VideoView surface;
    private BaseVideoController controller;
    private OrientationEventListener orientationListener;
    private String url;
    private boolean looping;
    private boolean wantPlay;
    private boolean prepared;
    private long pendingSeek;
    private int state = STATE_IDLE;

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new android.widget.VideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.setOnPreparedListener(mp -> {
            mp.setLooping(looping);
            onPrepared();
        });
        surface.setOnCompletionListener(mp -> {
            ProgressManager pm = VideoViewManager.getConfig().progressManager;
            if (pm != null && url != null) {
                pm.saveProgress(url, 0);
            }
            setState(STATE_PLAYBACK_COMPLETED);
        });
        surface.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        surface.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_BUFFERED);
            }
            return false;
        });
    }

    public void setVideoController(BaseVideoController c) {
        if (controller != null) {
            removeView(controller);
        }
        controller = c;
        if (c != null) {
            c.setMediaPlayer(this);
            addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            c.setPlayState(state);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Opens the address on first start (at its saved position), or plays on from a pause. */
    public void start() {
        if (url == null) {
            return;
        }
        wantPlay = true;
        if (state == STATE_IDLE || state == STATE_ERROR) {
            ProgressManager pm = VideoViewManager.getConfig().progressManager;
            if (pendingSeek <= 0 && pm != null) {
                pendingSeek = pm.getSavedProgress(url);
            }
            prepared = false;
            setState(STATE_PREPARING);
            surface.setVideoURI(Uri.parse(url));
            surface.start(); // the platform view starts once it is prepared
        } else if (state != STATE_PREPARING) {
            surface.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        wantPlay = false;
        if (state != STATE_IDLE && state != STATE_ERROR && state != STATE_PLAYBACK_COMPLETED) {
            surface.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            wantPlay = true;
            surface.start();
            setState(STATE_PLAYING);
        }
    }

    /** Saves the position, stops and returns to STATE_IDLE; the address stays set. */
    public void release() {
        saveProgress();
        surface.stopPlayback();
        wantPlay = false;
        prepared = false;
        pendingSeek = 0;
        setState(STATE_IDLE);
    }

    public void seekTo(long ms) {
        if (isPrepared()) {
            surface.seekTo((int) ms);
        } else {
            pendingSeek = ms;
        }
    }

    protected void onPrepared() {
        prepared = true;
        setState(STATE_PREPARED);
        if (pendingSeek > 0) {
            surface.seekTo((int) pendingSeek);
            pendingSeek = 0;
        }
        setState(wantPlay ? STATE_PLAYING : STATE_PAUSED);
    }

    /** Hands the current position to the config's ProgressManager. */
    protected void saveProgress() {
        ProgressManager pm = VideoViewManager.getConfig().progressManager;
        if (pm != null && url != null && isPrepared() && state != STATE_PLAYBACK_COMPLETED) {
            pm.saveProgress(url, surface.getCurrentPosition());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private boolean isPrepared() {
        return prepared && state != STATE_ERROR && state != STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.setPlayState(newState);
        }
        if (VideoViewManager.getConfig().enableOrientation && controller != null) {
            if (orientationListener == null) {
                orientationListener = new OrientationEventListener(getContext()) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (controller != null && orientation != ORIENTATION_UNKNOWN) {
                            controller.onOrientationChanged(orientation);
                        }
                    }
                };
            }
            if (newState == STATE_PLAYING) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }
}
