/*
 * Returns the display's width and height in pixels, swapped when needed so the pair agrees with
 * the orientation reported by DensityUtils.
 */
package com.hb.paper.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.hb.common.android.util.DensityUtils;

public class ScreenUtils {
	/**
	* 根据屏幕方向获取设备分辨率
	*/
	public static int[] getScreenPixels(Context context){
		boolean isLandscapeMode = false; //屏幕方向为竖屏
		boolean isLandscapePixelMode = false; //屏幕方向与分辨率方向是否不一致
		if (DensityUtils.isLandscapeForScreen(context)) { //是否横屏放置手机
			isLandscapeMode = true;
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int widthPixel = dm.widthPixels; //屏幕宽度
		int heightPixel = dm.heightPixels; //屏幕视图高度
		// There are two mismatch cases: landscape with taller-than-wide metrics, or portrait with
		// wider-than-tall metrics. For example, landscape metrics of 1080x1920 are returned as
		// {1920, 1080}.
		if (isLandscapeMode == true && heightPixel > widthPixel){
			isLandscapePixelMode = true;
		} else if (isLandscapeMode == false && widthPixel > heightPixel){
			isLandscapePixelMode = true;
		}
		int temp = 0;
		if (isLandscapePixelMode == true){
			//屏幕方向与分辨率方向不一致时互换Y轴物理分辨率
			temp = widthPixel;
			widthPixel = heightPixel;
			heightPixel = temp;
		}
		// Index 0 is the width and index 1 the height; a square display is never swapped.
		return new int[]{ widthPixel, heightPixel};
	}
}
