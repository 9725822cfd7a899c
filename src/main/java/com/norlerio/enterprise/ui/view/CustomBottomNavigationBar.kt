/*
 * Bottom tab bar of five fixed items inflated from a layout, each given its text in init and
 * optionally a state-based icon later through setTabIcon. Taps go to onItemSelectedListener first,
 * and only when it returns true does selectItem move the selected flag from the previous tab to
 * the tapped one. itemViews and selectedPosition are the shared state: positions 0 to 4 index
 * itemViews in every method that takes a position. Dark mode, tab text and the unread count on the
 * fourth tab can be changed at any time after construction.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.norlerio.enterprise.R

class CustomBottomNavigationBar : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Consulted on every tap; its onSelected return value decides whether the tap changes the
     * selection.
     */
    var onItemSelectedListener: OnItemSelectedListener? = null

    /**
     * Index into itemViews of the tab selectItem last marked selected; it is 0 before any call.
     */
    private var selectedPosition = 0

    /**
     * Holds the five items in order item_0 to item_4, so list index equals tab position.
     */
    private val itemViews = arrayListOf<View>()

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_nav_bar, this, true)
        itemViews.add(findViewById<CustomBottomNavigationItem>(R.id.item_0).hideIcon())
        itemViews.add(findViewById<CustomBottomNavigationItem>(R.id.item_1).hideIcon())
        itemViews.add(findViewById<CustomBottomNavigationItem>(R.id.item_2).hideIcon())
        itemViews.add(findViewById<CustomBottomNavigationItem>(R.id.item_3).hideIcon())
        itemViews.add(findViewById<CustomBottomNavigationItem>(R.id.item_4).hideIcon())

        findViewById<CustomBottomNavigationItem>(R.id.item_0)
            .findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_0_text)

        findViewById<CustomBottomNavigationItem>(R.id.item_1)
            .findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_1_text)

        findViewById<CustomBottomNavigationItem>(R.id.item_2)
            .findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_2_text)

        findViewById<CustomBottomNavigationItem>(R.id.item_3)
            .findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_3_text)

        findViewById<CustomBottomNavigationItem>(R.id.item_4)
            .findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_4_text)

        // Each click listener captures its own index, so tapping item_2 asks the listener about
        // position 2.
        itemViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                if (onItemSelectedListener?.onSelected(index)!!) {
                    selectItem(index)
                }
            }
        }
    }

    /**
     * GONE removes the tab from the layout but not from itemViews, so other positions keep their
     * indices.
     */
    fun hideItem(position: Int) {
        itemViews[position].visibility = GONE
    }

    fun useDarkMode(isUseDark: Boolean) {
        findViewById<CustomBottomNavigationItem>(R.id.item_0).setDarkMode(isUseDark)
        findViewById<CustomBottomNavigationItem>(R.id.item_1).setDarkMode(isUseDark)
        findViewById<CustomBottomNavigationItem>(R.id.item_2).setDarkMode(isUseDark)
        findViewById<CustomBottomNavigationItem>(R.id.item_3).setDarkMode(isUseDark)
        findViewById<CustomBottomNavigationItem>(R.id.item_4).setDarkMode(isUseDark)
        findViewById<LinearLayout>(R.id.v_bg)
            .setBackgroundColor(if (isUseDark) Color.BLACK else Color.WHITE)
    }

    fun setTabText(tabIndex: Int, text: String) {
        itemViews[tabIndex]
            .findViewById<AppCompatTextView>(R.id.tv_name).text = text
    }

    // Pressed and selected states show the selected icon, any other enabled state the normal one
    fun setTabIcon(tabIndex: Int, normalIconRes: Int, selectedIconRes: Int) {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            ContextCompat.getDrawable(context, selectedIconRes)
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            ContextCompat.getDrawable(context, selectedIconRes)
        )
        // StateListDrawable uses the first matching entry, so this enabled entry must stay last or
        // it would hide the pressed and selected icons.
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_enabled),
            ContextCompat.getDrawable(context, normalIconRes)
        )
        itemViews[tabIndex]
            .findViewById<AppCompatImageView>(R.id.img_icon).setImageDrawable(stateListDrawable)
    }

    fun selectItem(position: Int) {
        // Ignores positions outside 0 to 4; hidden tabs can still be selected.
        if (position < 0 || position >= itemViews.size) return
        // Example: with selectedPosition 0, selectItem(2) clears item 0, marks item 2 and stores
        // 2.
        itemViews[this.selectedPosition].isSelected = false
        itemViews[position].isSelected = true
        this.selectedPosition = position
    }

    fun currentSelectedItem(): Int = this.selectedPosition

    /**
     * Only the fourth tab, item_3, receives the unread count.
     */
    fun setUnreadMessageCount(count: Long) {
        findViewById<CustomBottomNavigationItem>(R.id.item_3).setUnreadMessageCount(count)
    }

}
