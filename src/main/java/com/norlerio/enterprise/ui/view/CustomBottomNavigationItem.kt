/*
 * A bottom-navigation tab that inflates item_bottom_nav_bar into itself and lets callers hide its
 * icon, restyle its label for dark or light mode and toggle an unread badge. hideIcon and
 * setDarkMode return the same view, so calls can be chained.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.norlerio.enterprise.R

class CustomBottomNavigationItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the layout's children to this LinearLayout. That is
        // why the findViewById calls in the other methods can find img_icon, tv_name and
        // tv_messageCount, so this must run before any of them.
        inflate(context, R.layout.item_bottom_nav_bar, this)
    }

    fun hideIcon(): CustomBottomNavigationItem {
        findViewById<AppCompatImageView>(R.id.img_icon).visibility = View.GONE
        return this
    }

    fun setDarkMode(isDarkMode: Boolean): CustomBottomNavigationItem {
        if (isDarkMode) {
            // Only dark mode sets the label to 14sp. Calling it later with false changes the
            // colour but keeps that size.
            findViewById<AppCompatTextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            findViewById<AppCompatTextView>(R.id.tv_name)
                    .setTextColor(ContextCompat.getColorStateList(context, R.color.color_bottom_nav_bar_item_text_dark))
        } else {
            findViewById<AppCompatTextView>(R.id.tv_name)
                    .setTextColor(ContextCompat.getColorStateList(context, R.color.color_bottom_nav_bar_item_text))
        }
        return this
    }

    fun setUnreadMessageCount(count: Long) {
        // This only shows or hides the badge and never writes the count into tv_messageCount. Zero
        // and negative counts hide it.
        if (count > 0)
            findViewById<AppCompatTextView>(R.id.tv_messageCount).visibility = View.VISIBLE
        else
            findViewById<AppCompatTextView>(R.id.tv_messageCount).visibility = View.GONE

    }

}
