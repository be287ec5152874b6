/*
 * Joins parameters into a form-encoded query string, so pass a sorted map when order matters.
 */
package com.x.platform.standalone.util.http;

import com.x.platform.standalone.util.codec.XCodecUtil;

import java.util.Map;

public class XHttpRequestUtil {

	/**
	 * 按map自身的顺序拼成key=value&key=value，key和value均做url编码。
	 */
	public static String toRequestString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The separator goes before every pair but the first, so a single entry yields "k=v"
			// with no "&".
			if (sb.length() != 0) {
				sb.append("&");
			}
			sb.append(XCodecUtil.urlEncode(entry.getKey())).append("=").append(XCodecUtil.urlEncode(entry.getValue()));
		}
		return sb.toString();
	}

}
