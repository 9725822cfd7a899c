/*
 * Converts dp to pixels through DensityUtil, and pixels back to dp by dividing by the display
 * density and rounding to the nearest whole number.
 */
package com.norlerio.enterprise.framework.dsllayout.core

import android.view.View
import com.norlerio.android.framework.utils.DensityUtil

fun View.dp2px(value: Int): Int = DensityUtil.dip2px(context, value.toFloat())

fun View.px2dp(value: Int): Int = (value / context.resources.displayMetrics.density + 0.5).toInt()
