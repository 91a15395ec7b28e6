/*
 * Checks a password against rules in a fixed order, returning the message of the first rule that
 * fails or an empty string when all pass.
 */
package com.hb.weex.util;

/**
 * 密码校验：返回""表示通过，否则返回提示信息
 */
public class PasswordValidator {
	private static PasswordValidator instance;

	public static synchronized PasswordValidator getInstance() {
		if (instance == null) {
			instance = new PasswordValidator();
		}
		return instance;
	}

	/**
	 * 6-18位，字母和数字组成，不含空格
	 */
	public String isPwd(String pwd) {
		if (pwd == null || pwd.length() == 0) {
			return "请输入密码";
		}
		// Spaces are checked before length, so "12 34" reports the space rather than being too
		// short.
		if (pwd.contains(" ")) {
			return "密码不能包含空格";
		}
		if (pwd.length() < 6 || pwd.length() > 18) {
			return "密码长度为6-18位";
		}
		if (!pwd.matches("[0-9A-Za-z]+")) {
			return "密码只能由字母和数字组成";
		}
		return "";
	}
}
