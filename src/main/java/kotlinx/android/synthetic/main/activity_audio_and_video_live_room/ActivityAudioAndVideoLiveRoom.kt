// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic): the views of activity_audio_and_video_live_room that AudioAndVideoLiveRoomActivity uses, looked up by id.
package kotlinx.android.synthetic.main.activity_audio_and_video_live_room

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.norlerio.enterprise.R
import com.norlerio.enterprise.ui.view.StatusLayout
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Each property calls findViewById on every access, without caching. The !! throws
 * NullPointerException when the activity's current layout has no view with that id, for example
 * before setContentView.
 */
val Activity.v_container: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.v_container)!!
val Activity.v_statusBar: View get() = findViewById<View>(R.id.v_statusBar)!!
/**
 * Typed as the video view class, so the layout must declare that class under this id.
 */
val Activity.v_mainVideoView: TXCloudVideoView get() = findViewById<TXCloudVideoView>(R.id.v_mainVideoView)!!
val Activity.v_otherScreenList: RecyclerView get() = findViewById<RecyclerView>(R.id.v_otherScreenList)!!
/**
 * A ConstraintLayout Group: visibility set on it applies to every view it references.
 */
val Activity.group_floatingDisplayViews: Group get() = findViewById<Group>(R.id.group_floatingDisplayViews)!!
val Activity.btn_changeUserRole: CheckBox get() = findViewById<CheckBox>(R.id.btn_changeUserRole)!!
val Activity.btn_switchCamera: AppCompatImageView get() = findViewById<AppCompatImageView>(R.id.btn_switchCamera)!!
val Activity.btn_screenRotation: AppCompatImageView get() = findViewById<AppCompatImageView>(R.id.btn_screenRotation)!!
val Activity.btn_close: AppCompatImageView get() = findViewById<AppCompatImageView>(R.id.btn_close)!!
/**
 * The declared type must match the view inflated under this id, or reading the property fails with
 * ClassCastException.
 */
val Activity.v_statusLayout: StatusLayout get() = findViewById<StatusLayout>(R.id.v_statusLayout)!!
