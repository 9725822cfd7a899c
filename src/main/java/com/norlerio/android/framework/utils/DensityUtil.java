package com.norlerio.android.framework.utils;

import android.content.Context;

/**
 * The one dp-to-px conversion; ContextUtil, AppUtil and the dsllayout View.dp2px call it.
 */
public class DensityUtil {

    /**
     * Adding 0.5 rounds non-negative values to nearest: 3 dp at density 1.5 gives 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
