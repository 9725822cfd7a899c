/*
 * A video controller that inflates view_video_controller and shows or hides its cover image,
 * thumb, as the player changes state, logging every state under the tag "videoState".
 * VideoPlayerView reaches thumb directly to set a default image and to load each cover.
 */
package com.norlerio.enterprise.framework.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.dueeeke.videoplayer.controller.BaseVideoController
import com.dueeeke.videoplayer.player.VideoView
import com.norlerio.enterprise.R

/**
 * 播放控制器
 * 会多一个播放封面
 */
class CustomVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoController(context, attrs, defStyleAttr) {

    /**
     * This initializer runs after the superclass constructor, so it finds img_thumb only if that
     * constructor has already inflated the layout named by getLayoutId.
     */
    internal val thumb = findViewById<AppCompatImageView>(R.id.img_thumb)

    override fun getLayoutId() = R.layout.view_video_controller


    /**
     * super runs first so the base controller handles the state before the cover changes. The
     * cover shows while idle, while preparing or after an error, and hides once playing or
     * buffered. Prepared, completed, paused and buffering leave it as it was, so a paused video
     * keeps its frame in view.
     */
    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        when (playState) {
            VideoView.STATE_PREPARED ->{
                Log.d("videoState", "state:STATE_PREPARED")
            }
            VideoView.STATE_IDLE -> {
                Log.d("videoState", "state:STATE_IDLE")
                thumb.visibility = View.VISIBLE
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                Log.d("videoState", "state:STATE_PLAYBACK_COMPLETED")
            }
            VideoView.STATE_PAUSED -> {
                Log.d("videoState", "state:STATE_PAUSED")
            }
            VideoView.STATE_PLAYING -> {
                Log.d("videoState", "state:STATE_PLAYING")
                thumb.visibility = View.INVISIBLE
            }

            VideoView.STATE_BUFFERED ->{
                Log.d("videoState", "state:STATE_BUFFERED")
                thumb.visibility = View.INVISIBLE
            }
            VideoView.STATE_BUFFERING ->{
                Log.d("videoState", "state:STATE_BUFFERING")
            }

            VideoView.STATE_PREPARING ->{
                Log.d("videoState", "state:STATE_PREPARING")
                thumb.visibility = View.VISIBLE
            }

            VideoView.STATE_ERROR -> {
                Log.d("videoState", "state:STATE_ERROR")
                thumb.visibility = View.VISIBLE
            }
        }
    }

    override fun onOrientationChanged(orientation: Int) {

    }
}
