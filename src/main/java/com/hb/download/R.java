package com.hb.download;

/**
 * 应用程序常量
 */
public final class R {

	public static final class string {
		public static final int app_name = 0x7f080062;

	}
}
