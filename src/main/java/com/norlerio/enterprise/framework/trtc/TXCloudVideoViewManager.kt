/*
 * Keeps an ordered list of user ids whose video is available and renders them with the cloud SDK.
 * Index 0 is shown in the large main view and every later id gets a tile in the RecyclerView.
 * onUserVideoAvailable edits that list and notifies the adapter of the matching tile position,
 * then setupMainScreen moves the main view onto whoever is now at index 0. Tapping a tile swaps
 * its id with index 0, unless the owner holds that slot. The adapter, the click handler and both
 * methods all read and change the same screenList.
 */
package com.norlerio.enterprise.framework.trtc

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlerio.enterprise.utils.ContextUtil
import com.norlerio.enterprise.utils.StringUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import java.util.Vector

/**
 * Shows the first user of the screen list in the main view and the others in the list view.
 */
internal class TXCloudVideoViewManager(
    private val ownerUserId: String,
    private val listView: RecyclerView,
    private val mainView: TXCloudVideoView,
    private val trtcCloud: TRTCCloud
) {
    /**
     * User ids in display order; index 0 belongs to the main view and index i to list position i -
     * 1, so every adapter position is offset by one.
     */
    private val screenList = Vector<String>()

    init {
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            val START_ITEM = 11
            val END_ITEM = 12

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = TXCloudVideoView(parent.context)
                return object : RecyclerView.ViewHolder(view) {
                    init {
                        // Tiles are fixed at 90x180 dp with 8 dp side margins; a 16 dp bottom
                        // margin on every tile spaces them, and only the first tile also gets a 16
                        // dp top margin.
                        itemView.layoutParams = RecyclerView.LayoutParams(
                            ContextUtil.dip2px(90),
                            ContextUtil.dip2px(180)
                        ).apply {
                            leftMargin = ContextUtil.dip2px(8)
                            rightMargin = ContextUtil.dip2px(8)
                            topMargin = if (START_ITEM == viewType) {
                                ContextUtil.dip2px(16)
                            } else {
                                0
                            }
                            bottomMargin = ContextUtil.dip2px(16)
                        }
                        itemView.setBackgroundColor(Color.BLACK)
                    }
                }
            }

            // With a single tile, position 0 is both first and last; the 0 branch is checked
            // first, so that tile is START_ITEM and keeps its top margin.
            override fun getItemViewType(position: Int): Int {
                if (itemCount > 0) {
                    when (position) {
                        0 -> {
                            return START_ITEM
                        }
                        itemCount - 1 -> {
                            return END_ITEM
                        }
                        else -> {
                            return super.getItemViewType(position)
                        }
                    }
                }
                return super.getItemViewType(position)
            }

            // The first entry of the screen list is shown in the main view, not in the list
            fun getItem(position: Int): String {
                return screenList[position + 1]
            }

            // One less than the list size because index 0 is drawn in the main view: three ids
            // give two tiles, and one id gives none.
            override fun getItemCount(): Int {
                return if (screenList.isNullOrEmpty()) {
                    0
                } else {
                    screenList.size - 1
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = getItem(position)
                val itemView = (holder.itemView as TXCloudVideoView)
                // Example: [A, B, C] with A not the owner and C tapped (index 2) becomes [C, B,
                // A]; list position 1 is rebound to show A, and the main view switches to C.
                itemView.setOnClickListener {
                    val index = screenList.indexOf(item)
                    val ownerItem = screenList[0]
                    if (ownerItem != ownerUserId) {
                        screenList[0] = item
                        screenList[index] = ownerItem
                        notifyItemChanged(index - 1)
                        setupMainScreen()
                    }
                }
                // Binding starts the remote stream for this id inside the tile and stores the id
                // on the view, so each rebind renders whichever id now sits at that position.
                trtcCloud.setRemoteViewFillMode(item, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT)
                trtcCloud.startRemoteView(item, itemView)
                itemView.userId = item
            }
        }
    }

    /**
     * The index is looked up before any change, so the positions sent to the adapter are those of
     * the old list.
     */
    fun onUserVideoAvailable(userId: String, available: Boolean) {
        val index = screenList.indexOf(userId)
        val listViewAdapter = (listView.adapter)
        listViewAdapter?.let {
            // A known id lost its video: its tile is at index - 1, clamped to 0 when the id sat at
            // index 0 in the main view.
            if (index > -1) {
                if (!available) {
                    if (userId == ownerUserId) {
                        if (it.itemCount > 0) {
                            it.notifyItemRemoved(0)
                        }
                    } else {
                        if (it.itemCount > 0) {
                            it.notifyItemRemoved(maxOf(index - 1, 0))
                        }
                    }
                    screenList.removeAt(index)
                }
            } else {
                if (available) {
                    if (userId == ownerUserId) {
                        // The owner is always put first, so the owner takes the main view and the
                        // previous main id moves to tile 0.
                        screenList.add(0, userId)
                        if (it.itemCount > 0) {
                            it.notifyItemInserted(0)
                        }
                    } else {
                        screenList.add(userId)
                        // itemCount is read after the append, so it already counts the new id: [A]
                        // plus B gives size 2, itemCount 1 and inserted position 0.
                        val position = it.itemCount - 1
                        if (position > -1) {
                            it.notifyItemInserted(position)
                        }
                    }
                }
            }
        }
        setupMainScreen()
    }

    /**
     * Does nothing on an empty list, so the main view keeps showing its last id.
     */
    private fun setupMainScreen() {
        if (screenList.size > 0) {
            // Rebinds only when the main view has no id yet or its id is no longer at index 0.
            if (StringUtils.isEmpty(mainView.userId) || screenList.indexOf(mainView.userId) != 0) {
                val userId = screenList[0]
                if (userId == ownerUserId) {
                    // For the owner only the id is recorded; no remote view is started for it
                    // here.
                    mainView.userId = userId
                } else {
                    // When the main view moves from the owner to a remote user, local audio and
                    // preview are stopped before that user's remote stream is started in its
                    // place.
                    if (mainView.userId == ownerUserId) {
                        trtcCloud.stopLocalAudio()
                        trtcCloud.stopLocalPreview()
                    }
                    if (!StringUtils.isEmpty(mainView.userId)) {
                        trtcCloud.stopRemoteView(mainView.userId)
                    }
                    trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT)
                    trtcCloud.startRemoteView(userId, mainView)
                    mainView.userId = userId
                }
            }
        }
    }

}
