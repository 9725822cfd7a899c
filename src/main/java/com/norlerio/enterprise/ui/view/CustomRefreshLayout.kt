/*
 * A SmartRefreshLayout that turns on over-scroll bounce and drag in both constructors and can
 * switch to a black, white-accented refresh header and footer.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.norlerio.enterprise.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

open class CustomRefreshLayout : SmartRefreshLayout {

    constructor(context: Context) : super(context) {
        this.setEnableOverScrollBounce(true)
        this.setEnableOverScrollDrag(true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.setEnableOverScrollBounce(true)
        this.setEnableOverScrollDrag(true)
    }

    /**
     * Each call builds a new ClassicsHeader and ClassicsFooter and replaces the current ones.
     * Nothing here restores the light style.
     */
    fun enableDarkMode() {
        // 0xFF000000 is opaque black in ARGB. It is a Long literal above Int.MAX_VALUE, so toInt()
        // is needed and yields the same bit pattern.
        setBackgroundColor(0xFF000000.toInt())
        this.setRefreshHeader(
                ClassicsHeader(context)
                        .setAccentColor(ContextCompat.getColor(context, R.color.white))
                        .apply { setBackgroundColor(0xFF000000.toInt()) }
        )
        this.setRefreshFooter(
                ClassicsFooter(context)
                        .setAccentColor(ContextCompat.getColor(context, R.color.white))
                        .apply { setBackgroundColor(0xFF000000.toInt()) }
        )
    }

}
