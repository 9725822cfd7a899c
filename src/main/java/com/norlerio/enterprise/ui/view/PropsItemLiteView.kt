/*
 * Builds a property row from the item_props_lite layout with an icon, a name, a value and a
 * trailing arrow. Each constructor inflates the layout and then, when the view's tag is a String,
 * parses it to fill the icon and name and to decide whether the row is clickable. The arrow ties
 * the parts together: setOnClickListener shows or hides it, and onTouchEvent handles touches only
 * while it is visible.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlerio.enterprise.R

open class PropsItemLiteView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_props_lite, this, true)
        tag?.let { t ->
            if (t is String) {
                // The tag is expected as type/name,type/name,flag[,preview], e.g.
                // "@drawable/ic_a,@string/lbl,true,Demo": props[0] splits into
                // ["@drawable","ic_a"], the "@" is dropped and
                // getIdentifier("ic_a","drawable",package) gives the icon id. Fewer than three
                // fields, or a field without "/", throws IndexOutOfBoundsException.
                val props: List<String> = t.split(",")
                val icon = props[0].split("/")
                setIcon(resources.getIdentifier(icon[1], icon[0].replace("@", ""), context.packageName))
                val name = props[1].split("/")
                setName(resources.getIdentifier(name[1], name[0].replace("@", ""), context.packageName))
                // toBoolean() is true only for "true" in any letter case, and anything else
                // removes the listener. The empty listener is still non-null, so it shows the
                // arrow and lets the row take touches until a caller replaces it.
                if (props[2].toBoolean())
                    setOnClickListener {  }
                else
                    setOnClickListener(null)
                // The fourth field only shows as sample value text in the layout preview.
                if (isInEditMode && props.size > 3) {
                    setValue(props[3])
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_props_lite, this, true)
        // The parsing is the same as in the one-argument constructor, but here the tag can come
        // from the android:tag attribute, which the View super constructor has already applied.
        tag?.let { t ->
            if (t is String) {
                val props: List<String> = t.split(",")
                val icon = props[0].split("/")
                setIcon(resources.getIdentifier(icon[1], icon[0].replace("@", ""), context.packageName))
                val name = props[1].split("/")
                setName(resources.getIdentifier(name[1], name[0].replace("@", ""), context.packageName))
                if (props[2].toBoolean())
                    setOnClickListener {  }
                else
                    setOnClickListener(null)
                if (isInEditMode && props.size > 3) {
                    setValue(props[3])
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_props_lite, this, true)
        tag?.let { t ->
            if (t is String) {
                val props: List<String> = t.split(",")
                val icon = props[0].split("/")
                setIcon(resources.getIdentifier(icon[1], icon[0].replace("@", ""), context.packageName))
                val name = props[1].split("/")
                setName(resources.getIdentifier(name[1], name[0].replace("@", ""), context.packageName))
                if (props[2].toBoolean())
                    setOnClickListener {  }
                else
                    setOnClickListener(null)
                if (isInEditMode && props.size > 3) {
                    setValue(props[3])
                }
            }
        }
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(drawableRes)
    }

    fun setName(@StringRes nameRes: Int) {
        findViewById<AppCompatTextView>(R.id.tv_name).setText(nameRes)
    }

    fun setValue(value: String) {
        findViewById<AppCompatTextView>(R.id.tv_value).apply {
            this.text = value
        }
    }

    /**
     * Holds data for the three setters: icon and name are resource ids and stay null until set,
     * and value is the display text.
     */
    class Item {
        @DrawableRes var icon: Int? = null
        @StringRes var name: Int? = null
        var value: String? = null
        var id: String = ""
    }

    /**
     * While the arrow is hidden, this returns false without calling super, so the row consumes no
     * touches and they go to the parent. While the arrow is shown, normal View handling runs,
     * including the click.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return findViewById<AppCompatImageView>(R.id.v_nextIcon).visibility == View.VISIBLE &&
                super.onTouchEvent(event)
    }

    /**
     * Super runs first to store the listener, then the arrow is synced: a non-null listener makes
     * it VISIBLE, and null hides it with GONE so it takes no space.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        if (null !== l) {
            findViewById<AppCompatImageView>(R.id.v_nextIcon).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(R.id.v_nextIcon).visibility = View.GONE
        }
    }
}
