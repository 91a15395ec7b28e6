/*
 * Screen helpers that read the current Resources of a context: dip2px converts density-independent
 * pixels to pixels, and isLandscapeForScreen reports the current orientation.
 */
package com.hb.common.android.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕密度换算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel: 7dp at
        // density 1.5 gives 10.5 + 0.5 = 11px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 是否横屏 */
    public static boolean isLandscapeForScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
