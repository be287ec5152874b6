/*
 * Walks a cause chain to its root, and a throwable without a cause comes back unchanged.
 */
package com.x.platform.returnvalue.util;

public class XThrowableUtil {

	/**
	 * 获取最原始的异常：沿getCause()找到链上最后一个异常。
	 */
	public static Throwable getOrignal(Throwable e) {
		Throwable orignal = e;
		while (orignal.getCause() != null) {
			orignal = orignal.getCause();
		}
		return orignal;
	}

}
