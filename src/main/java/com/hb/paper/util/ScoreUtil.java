/*
 * Formats a score as text with exactly one decimal place.
 */
package com.hb.paper.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 分数显示
 */
public class ScoreUtil {
	/**
	 * 保留一位小数（五取偶），例如 85.26 显示为 "85.3"，85.25 为 "85.2"，90 为 "90.0"
	 */
	public static String transOnePoint(float score) {
		// Locale.US symbols keep the decimal separator a dot whatever the device locale.
		return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(score);
	}
}
