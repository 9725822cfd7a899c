package com.norlerio.enterprise.framework.dsllayout.core

import android.view.View

/**
 * Adding 0.5 rounds non-negative values to nearest: 3 dp at density 1.5 gives 5 px.
 */
fun View.dp2px(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5).toInt()

fun View.px2dp(value: Int): Int = (value / context.resources.displayMetrics.density + 0.5).toInt()
