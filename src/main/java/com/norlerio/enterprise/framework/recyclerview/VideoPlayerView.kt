/*
 * A looping IjkPlayer view that plays each source through one shared local caching proxy and shows
 * a cover through CustomVideoController. It pauses or releases with the hosting activity's
 * lifecycle, observing it from attach until detach. Positions live in a process-wide table keyed
 * by proxy URL: initApp's ProgressManager writes and reads it, and setSource seeks to a stored
 * position when that URL comes back.
 */
package com.norlerio.enterprise.framework.recyclerview

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videoplayer.ijk.IjkPlayer
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory
import com.dueeeke.videoplayer.player.ProgressManager
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.norlerio.enterprise.R
import com.norlerio.enterprise.utils.ContextUtil

import java.io.File
import java.util.Hashtable

/**
 * 视频播放器实例
 * 跟随页面的 Lifecycle 暂停和释放
 */
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView<IjkPlayer>(context, attrs, defStyleAttr) {

    /**
     * Every instance gets the same companion-held server, built from the application context.
     */
    private val cacheServer = obtainCacheServer(context)

    /**
     * Starts null, so the first setSource call passes the change check for any uri, an empty one
     * included.
     */
    private var videoUri: String? = null

    private val controller = CustomVideoController(context)

    /**
     * ON_PAUSE goes through the overridden pause, so leaving the page also stores the position;
     * ON_DESTROY releases the player; other events are ignored.
     */
    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> this@VideoPlayerView.pause()
                Lifecycle.Event.ON_DESTROY -> this@VideoPlayerView.release()
                else -> {
                }
            }
        }
    }

    init {
        controller.thumb.adjustViewBounds = true
        controller.thumb.maxWidth = controller.thumb.measuredWidth
        controller.thumb.maxHeight = controller.thumb.measuredHeight
        // The default image shows until a source sets a cover.
        controller.thumb.setImageResource(R.mipmap.def)
        setVideoController(controller)
        this.setLooping(true)

    }

    override fun onAttachedToWindow() {
        // If the context does not resolve to an AppCompatActivity, the safe calls skip
        // registration and the view follows no lifecycle.
        ContextUtil.convert2AppCompatActivity(context)?.lifecycle?.addObserver(lifecycleObserver)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ContextUtil.convert2AppCompatActivity(context)?.lifecycle?.removeObserver(lifecycleObserver)
    }

    /**
     * Does nothing when uri equals the current one, so binding the same item again keeps playback
     * going. Otherwise it clears the cover for an empty uri or loads it with Glide, releases the
     * old playback before setting the new URL, then seeks to any position stored under the proxy
     * URL.
     */
    fun setSource(uri: String, title: String, coverImage: String) {

        if (!TextUtils.equals(videoUri, uri)) {
            if (TextUtils.isEmpty(uri)) {
                controller.thumb.setImageDrawable(null)
            } else {
                controller.thumb.visibility = View.VISIBLE
                Glide.with(this).load(coverImage).into(controller.thumb)
            }
            videoUri = uri
            release()
            val proxyUrl = cacheServer.getProxyUrl(uri, true)
            setUrl(proxyUrl)

            if (progressMap.containsKey(proxyUrl)) {
                progressMap[proxyUrl]?.let {
                    seekTo(it)
                }
            }
        }
    }




    override fun start() {
        super.start()
    }

    /**
     * Pauses first, then calls the base saveProgress; positions saved through initApp's
     * ProgressManager land in progressMap.
     */
    override fun pause() {
        super.pause()
        saveProgress()

    }

    override fun onPrepared() {
        super.onPrepared()
    }

    override fun resume() {
        super.resume()

    }

    /**
     * progressMap is a synchronized Hashtable shared by all views for the life of the process, and
     * this code never removes its entries.
     */
    companion object {
        /**
         * 播放进度记录
         */
        private val progressMap = Hashtable<String?, Long>()

        private var sharedCacheServer: HttpProxyCacheServer? = null

        /**
         * Synchronized so two views built at once cannot create two servers. The first call builds
         * one caching up to 1 GiB (1024 × 1024 × 1024 bytes) under cacheDir/video-cache, and later
         * calls return it.
         */
        @Synchronized
        private fun obtainCacheServer(context: Context): HttpProxyCacheServer {
            val appContext = context.applicationContext
            return sharedCacheServer ?: HttpProxyCacheServer.Builder(appContext)
                .cacheDirectory(File(appContext.cacheDir, "video-cache"))
                .maxCacheSize(1024L * 1024 * 1024)
                .build()
                .also { sharedCacheServer = it }
        }

        /**
         * 这个配置必须放在Application里面
         */
        @JvmStatic
        fun initApp(app: Application) {
            VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()
                    // 使用ijk 作为播放内核
                    .setPlayerFactory(IjkPlayerFactory.create())
                    // 屏幕视频缩放比
                    .setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
                    // 设置是否根据屏幕方向自动进入/退出全屏
                    .setEnableOrientation(true)
                    // 允许在移动网络时播放视频
                    .setPlayOnMobileNetwork(true)

                    // 记录播放进度
                    .setProgressManager(object : ProgressManager() {
                        override fun saveProgress(url: String?, progress: Long) {
                            progressMap[url] = progress
                        }

                        // A URL with no entry yields 0.
                        override fun getSavedProgress(url: String?): Long {
                            return if (progressMap.containsKey(url)) {
                                progressMap[url] ?: 0
                            } else {
                                0
                            }
                        }
                    })
                    .build()
            )
        }

    }
}
