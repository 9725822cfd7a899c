/*
 * Runs a live audio and video room on the TRTC SDK, driven by a user id, room id, role and scene
 * carried as intent extras. These extras are saved into instance state and copied back into the
 * intent on recreation, and later steps read them from the intent. onCreate builds the views and
 * then initSDK creates the shared TRTCCloud, forwards stream availability to
 * TXCloudVideoViewManager through the SDK listener, and asks for camera and microphone permission
 * before entering the room. The role toggle goes through setUserRole, which switches the SDK role,
 * writes it back to the intent and starts or stops local preview and audio.
 */
package com.norlerio.enterprise.framework.trtc

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.norlerio.android.framework.NorlerioPermission
import com.norlerio.enterprise.R
import com.norlerio.enterprise.framework.core.CustomToast
import com.norlerio.enterprise.framework.core.FullScreenActivity
import com.norlerio.enterprise.utils.ContextUtil
import com.norlerio.enterprise.utils.StringUtils
import com.norlerio.enterprise.utils.UserHelper
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef.TRTCParams
import com.tencent.trtc.TRTCCloudListener
import kotlinx.android.synthetic.main.activity_audio_and_video_live_room.*

class AudioAndVideoLiveRoomActivity : FullScreenActivity() {
    companion object {

        private const val TAG = "AVLiveRoom"
        private const val INTENT_ROOM_ID = "room_id"
        private const val INTENT_USER_ROLE = "user_role"
        private const val INTENT_APP_SCENE = "app_scene"
        private const val INTENT_USER_ID = "user_id"

        /**
         * Fallbacks for missing extras: 21 equals UserRole.audience.value and 1 equals
         * Scene.live.value.
         */
        private const val DEFAULT_USER_ROLE = 21
        private const val DEFAULT_APP_SCENE = 1

        /**
         * Stores the enums as their int values, which the activity reads back with getIntExtra;
         * given only context and roomId it launches the UserHelper user as audience in the live
         * scene.
         */
        @JvmStatic
        fun createStartIntent(
            context: Context?,
            userId: String = UserHelper.getUserId(),
            roomId: Int,
            userRole: UserRole = UserRole.audience,
            scene: Scene = Scene.live
        ):Intent

        {
            return Intent(context, AudioAndVideoLiveRoomActivity::class.java).putExtra(INTENT_USER_ID, userId)
                .putExtra(INTENT_ROOM_ID, roomId).putExtra(INTENT_USER_ROLE, userRole.value).putExtra(INTENT_APP_SCENE, scene.value)

        }
    }

    // value is what switchRole, TRTCParams.role and the role extra receive.
    enum class UserRole(val value: Int) {
        audience(21),
        anchor(20)
    }

    // value is stored in the scene extra and passed as the scene argument of enterRoom.
    enum class Scene(val value: Int) {
        live(1),
        audioCall(2),
        videoCall(0),
        voiceChatRoom(3)
    }

    // Assigned near the end of initSDK and cleared in onDestroy; until then every ?. call on it
    // does nothing.
    private var trtcCloud: TRTCCloud? = null
    private var txCloudVideoViewManager: TXCloudVideoViewManager? = null
    private var trtcParams: TRTCParams? = null

    //渲染画面顺时针旋转角度
    private var screenRotation = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, initView and initSDK, which all read room, role, scene and
        // user id from the intent.
        restoreIntentData(savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_and_video_live_room)
        initView()
        initSDK()
    }

    private fun initView() {
        // On notched screens the main video view is pinned below the status bar view.
        if (ContextUtil.hasNotchInScreen(this)) {
            ConstraintSet().let {
                it.clone(v_container)
                it.connect(v_mainVideoView.id, ConstraintSet.TOP, v_statusBar.id, ConstraintSet.BOTTOM)
                it.applyTo(v_container)
            }
        }

        // Each toggle sets the role, then applyOnUserRoleChanged sets it again from the checked
        // state along with button visibility and the local video slot.
        btn_changeUserRole.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                setUserRole(UserRole.anchor)
            else
                setUserRole(UserRole.audience)

            applyOnUserRoleChanged()
        }
        v_statusLayout.enableDarkMode()
        v_statusLayout.setStatusMessage("正在载入直播间数据，请稍后...")
        v_statusLayout.loading()
        // Each click flips the selected state; selected hides the floating views and a second
        // click shows them again.
        v_mainVideoView.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                group_floatingDisplayViews.visibility = View.GONE
            } else {
                group_floatingDisplayViews.visibility = View.VISIBLE
            }
        }
        // The selected flag only picks the tint; switchCamera is called on every tap.
        btn_switchCamera.setOnClickListener {
            it.isSelected = !it.isSelected
            applyImageViewTint(btn_switchCamera)
            trtcCloud?.switchCamera()
        }

        // Starts selected, so it is tinted blue only after its first tap turns it grey and a
        // second tap restores the selection.
        btn_switchCamera.isSelected = true

        btn_screenRotation.setOnClickListener {
            // Cycles 0 to 1 to 2 to 3 and back to 0; any value outside 0 to 2 also becomes 0. For
            // example, three taps from 0 give 3 and a fourth gives 0.
            screenRotation = when (screenRotation) {
                0 -> {
                    1
                }
                1 -> {
                    2
                }
                2 -> {
                    3
                }
                else -> {
                    0
                }
            }
            trtcCloud?.also {
                // Acts only when the main view holds a remote user, setting fill mode and rotation
                // and then calling startRemoteView again on that same view.
                if (!StringUtils.isEmpty(v_mainVideoView.userId)) {
                    it.setRemoteViewFillMode(v_mainVideoView.userId, 1)
                    it.setRemoteViewRotation(v_mainVideoView.userId, screenRotation)
                    it.startRemoteView(v_mainVideoView.userId, v_mainVideoView)
                }
            }
        }

        btn_close.setOnClickListener {
            onBackPressed()
        }
        // Runs before initSDK, so trtcCloud and txCloudVideoViewManager are still null and only
        // the button visibility changes here.
        applyOnUserRoleChanged()
    }

    // The room is entered only from the permission callbacks below or from the retry runner set up
    // on error -3301.
    private fun initSDK() {
        val userId = intent.getStringExtra(INTENT_USER_ID)
        val userSig = GenerateTestUserSig.genTestUserSig(userId)
        // A missing room id becomes -1 and is passed to TRTCParams unchanged.
        val roomId = intent.getIntExtra(INTENT_ROOM_ID, -1)
        // TRTC SDKAppID
        trtcParams = TRTCParams(0, userId, userSig, roomId, "", "").also {
            // The role from the intent, 21 when the extra is absent.
            it.role = intent.getIntExtra(INTENT_USER_ROLE, DEFAULT_USER_ROLE)
        }

        // This local val shadows the field, so the listener and permission runnables capture it
        // directly; the field is set only after the wiring is done.
        val trtcCloud = TRTCCloud.sharedInstance(this)
        // The !! throws if the user-id extra is missing.
        txCloudVideoViewManager = TXCloudVideoViewManager(intent.getStringExtra(INTENT_USER_ID)!!, v_otherScreenList, v_mainVideoView, trtcCloud)
        trtcCloud.setListener(object : TRTCCloudListener() {
            override fun onError(errCode: Int, errMsg: String?, extras: Bundle?) {
                super.onError(errCode, errMsg, extras)
                CustomToast.showShort("onError: $errMsg[$errCode]")
                Log.d(TAG, "onError: $errMsg[$errCode] -> ${extras?.toString()}")
                // Only error -3301 puts the status layout into a retry state whose runner calls
                // enterRoom again with the same parameters and scene; other errors just toast and
                // log.
                if (errCode == -3301) {
                    v_statusLayout.setNoDataMessage("进入直播间失败，请点击重试")
                    v_statusLayout.setStatus(1)
                    v_statusLayout.setOnReloadingRunner(object : Runnable {
                        override fun run() {
                            trtcCloud.enterRoom(trtcParams, intent.getIntExtra(INTENT_APP_SCENE, DEFAULT_APP_SCENE))

                        }

                    })
                }
            }

            override fun onEnterRoom(result: Long) {
                super.onEnterRoom(result)
                CustomToast.showShort("加入房间成功！")
                // Sets status 2 on the layout that initView left loading.
                v_statusLayout.setStatus(2)
            }

            override fun onExitRoom(reason: Int) {
                super.onExitRoom(reason)
                // Finishing follows the SDK reporting the exit, which comes after exitRoom in
                // onBackPressed.
                finish()
            }

            override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                super.onUserVideoAvailable(userId, available)
                Log.d(TAG, "userId:$userId[available=$available]")
                // A null user id returns from the callback without notifying the manager.
                txCloudVideoViewManager?.onUserVideoAvailable(userId ?: return, available)
            }
        })

        // Both permission outcomes enter the room; they differ in whether the role toggle stays
        // enabled.
        NorlerioPermission.Builder(thisActivity).setPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
        ).setRunnableOnFail(object : Runnable {
            override fun run() {
                CustomToast.showShort("需要获取摄像头和麦克风访问权限，否则无法使用连麦功能！")
                btn_changeUserRole.isEnabled = false
                // Without camera and microphone an anchor launch is demoted: the intent extra and
                // trtcParams.role both become audience before enterRoom.
                if (intent.getIntExtra(INTENT_USER_ROLE, DEFAULT_USER_ROLE) == UserRole.anchor.value) {
                    intent.putExtra(INTENT_USER_ROLE, UserRole.audience.value)
                    trtcParams?.also {
                        it.role = UserRole.audience.value
                    }
                }
                trtcCloud.enterRoom(trtcParams, intent.getIntExtra(INTENT_APP_SCENE, DEFAULT_APP_SCENE))
            }
        }).setRunnableOnSuccess(object : Runnable {
            override fun run() {
                btn_changeUserRole.isEnabled = true
                trtcCloud.enterRoom(trtcParams, intent.getIntExtra(INTENT_APP_SCENE, DEFAULT_APP_SCENE))
            }
        }).build().request()

        // Assigned before the checked state below, because checking the toggle fires its listener,
        // whose setUserRole needs trtcCloud to start local preview and audio.
        this.trtcCloud = trtcCloud
        // For an audience launch the toggle stays unchecked, so no listener runs and the role is
        // left as entered.
        btn_changeUserRole.isChecked = intent.getIntExtra(INTENT_USER_ROLE,UserRole.audience.value) == UserRole.anchor.value
    }





    // Reads the role from the toggle, not the intent: anchors get the camera button and the local
    // user reported as having video, audiences get the rotation button and the local user reported
    // as having none.
    private fun applyOnUserRoleChanged() {
        if (btn_changeUserRole.isChecked) {
            setUserRole(UserRole.anchor)
            btn_switchCamera.visibility = View.VISIBLE
            btn_screenRotation.visibility = View.GONE
            txCloudVideoViewManager?.onUserVideoAvailable(intent.getStringExtra(INTENT_USER_ID),true)
        } else {
            setUserRole(UserRole.audience)
            btn_switchCamera.visibility = View.GONE
            btn_screenRotation.visibility = View.VISIBLE
            txCloudVideoViewManager?.onUserVideoAvailable(intent.getStringExtra(INTENT_USER_ID),false)
        }
    }

    // Does nothing before trtcCloud is assigned, and then the intent extra is left unchanged too;
    // otherwise the written role is what onSaveInstanceState later keeps.
    private fun setUserRole(userRole: UserRole) {
        trtcCloud?.also {
            it.switchRole(userRole.value)
            intent.putExtra(INTENT_USER_ROLE,userRole.value)
            if (userRole == UserRole.anchor) {
                it.setLocalViewFillMode(1)
                it.startLocalPreview(true, v_mainVideoView)
                it.startLocalAudio()
            } else {
                it.stopLocalPreview()
                it.stopLocalAudio()
            }
        }
    }

    // Selected gives the color_blue tint, unselected the color_ff999999 tint.
    private fun applyImageViewTint(iv: AppCompatImageView) {
        if (iv.isSelected) {
            ImageViewCompat.setImageTintList(
                iv,
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_blue))
            )
        } else {
            ImageViewCompat.setImageTintList(
                iv,
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_ff999999))
            )
        }
    }

    private fun restoreIntentData(savedInstanceState: Bundle?) {
        savedInstanceState?.also {
            // Saved values fill only keys the intent lacks, so launch extras win; a null bundle
            // leaves the intent untouched.
            if (!intent.hasExtra(INTENT_ROOM_ID)) {
                intent.putExtra(INTENT_ROOM_ID, it.getInt(INTENT_ROOM_ID, -1))
            }
            if (!intent.hasExtra(INTENT_USER_ROLE)) {
                intent.putExtra(INTENT_USER_ROLE, it.getInt(INTENT_USER_ROLE, DEFAULT_USER_ROLE))
            }

            if (!intent.hasExtra(INTENT_APP_SCENE)) {
                intent.putExtra(INTENT_APP_SCENE, it.getInt(INTENT_APP_SCENE, DEFAULT_APP_SCENE))
            }
            if (!intent.hasExtra(INTENT_USER_ID)) {
                intent.putExtra(INTENT_USER_ID, it.getString(INTENT_USER_ID, UserHelper.getUserId()))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current extras, including any role written back by setUserRole, for
        // restoreIntentData to refill.
        outState.putInt(INTENT_ROOM_ID, intent.getIntExtra(INTENT_ROOM_ID, -1))
        outState.putInt(INTENT_USER_ROLE, intent.getIntExtra(INTENT_USER_ROLE, DEFAULT_USER_ROLE))
        outState.putInt(INTENT_APP_SCENE, intent.getIntExtra(INTENT_APP_SCENE, DEFAULT_APP_SCENE))
        outState.putString(INTENT_USER_ID, intent.getStringExtra(INTENT_USER_ID))
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Refills the intent again before the base class restores view state.
        restoreIntentData(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState!!)
    }

    override fun onBackPressed() {
        // The base call runs first; exitRoom then triggers onExitRoom, which calls finish.
        super.onBackPressed()
        trtcCloud?.exitRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        trtcCloud?.also {
            // The listener is cleared before the shared instance is destroyed so no later callback
            // touches this activity's views.
            it.setListener(null)
        }
        trtcCloud = null
        TRTCCloud.destroySharedInstance()
    }
}
