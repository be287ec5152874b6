/*
 * Treats null and the zero-length string alike, while whitespace-only strings count as non-empty.
 */
package com.x.platform.returnvalue.util;

public class _Strings {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

}
