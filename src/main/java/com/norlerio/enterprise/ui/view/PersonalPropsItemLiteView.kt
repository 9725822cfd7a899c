package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.norlerio.enterprise.R

/**
 * A PropsItemLiteView row of the personal centre and settings, with a length-capped value and an
 * unread-count badge.
 */
class PersonalPropsItemLiteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PropsItemLiteView(context, attrs) {

    /**
     * Shows at most maxLength characters of the value, e.g. "12.5MB" as is, and a longer text
     * cut with "…".
     */
    fun setValue(value: String, maxLength: Int) {
        setValue(if (value.length > maxLength) value.take(maxLength) + "…" else value)
    }

    /**
     * Zero or less hides the badge; above 99 shows "99+".
     */
    fun setUnreadMessageCount(count: Long) {
        findViewById<AppCompatTextView>(R.id.tv_messageCount).apply {
            visibility = if (count > 0) View.VISIBLE else View.GONE
            text = if (count > 99) "99+" else count.toString()
        }
    }
}
