/*
 * Lowercases only the first character, so "UserName" becomes "userName", and null or empty input
 * comes back as given.
 */
package com.x.platform.standalone.util.lang;

public class XStrings {

	/**
	 * 首字母小写，其余不变。
	 */
	public static String uncapitalize(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		return Character.toLowerCase(value.charAt(0)) + value.substring(1);
	}

}
