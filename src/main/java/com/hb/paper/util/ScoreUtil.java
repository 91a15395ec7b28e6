package com.hb.paper.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 分数显示
 */
public class ScoreUtil {
	/**
	 * 保留一位小数，例如 85.25 显示为 "85.3"，90 显示为 "90.0"
	 */
	public static String transOnePoint(float score) {
		return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(score);
	}
}
