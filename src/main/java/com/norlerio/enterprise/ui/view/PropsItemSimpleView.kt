/*
 * Builds a two-text property row from the item_props_simple layout, showing a name and a value.
 * Each constructor inflates the layout and, when the view's tag is a String, resolves the name
 * resource from it. Callers then fill the value through setValue.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlerio.enterprise.R

class PropsItemSimpleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_props_simple, this, true)
        tag?.let { t ->
            if (t is String) {
                // The tag is expected as type/name[,preview], e.g. "@string/lbl,Demo": the first
                // field becomes getIdentifier("lbl","string",package). A first field without "/"
                // throws IndexOutOfBoundsException.
                val props: List<String> = t.split(",")
                val name = props[0].split("/")
                setName(resources.getIdentifier(name[1], name[0].replace("@", ""), context.packageName))
                // The second field only shows as sample value text in the layout preview.
                if (isInEditMode && props.size > 1) {
                    setValue(props[1])
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_props_simple, this, true)
        // The tag here may come from the android:tag attribute, which the View super constructor
        // has already applied; parsing is the same as above.
        tag?.let { t ->
            if (t is String) {
                val props: List<String> = t.split(",")
                val name = props[0].split("/")
                setName(resources.getIdentifier(name[1], name[0].replace("@", ""), context.packageName))
                if (isInEditMode && props.size > 1) {
                    setValue(props[1])
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_props_simple, this, true)
        tag?.let { t ->
            if (t is String) {
                val props: List<String> = t.split(",")
                val name = props[0].split("/")
                setName(resources.getIdentifier(name[1], name[0].replace("@", ""), context.packageName))
                if (isInEditMode && props.size > 1) {
                    setValue(props[1])
                }
            }
        }
    }

    fun setName(@StringRes nameRes: Int) {
        findViewById<AppCompatTextView>(R.id.tv_name).apply {
            setText(nameRes)
        }
    }

    fun setValue(value: String) {
        findViewById<AppCompatTextView>(R.id.tv_value).apply {
            this.text = value
        }
    }

    /**
     * Holds data for setName and setValue; name is a string resource id and stays null until set.
     */
    class Item {
        @StringRes var name: Int? = null
        var value: String? = null
        var id: String = ""
    }
}
