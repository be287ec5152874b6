/*
 * Signs a request: parameters are sorted by key, joined with the HTTP method into a canonical
 * string, signed with HMAC-SHA1 keyed by the secret plus "&", and Base64-encoded.
 */
package com.x.platform.standalone.util.aliyun;

import com.x.platform.standalone.util.codec.XCodecUtil;
import com.x.platform.standalone.util.http.XHttpRequestUtil;

import java.util.Map;
import java.util.TreeMap;

public class AliyunUtil {
	private static final String SEPARATOR = "&";

	public static String signature(String httpMethod, Map<String, String> queries, String accessKeySecret) {
		String signString = generateSignString(httpMethod, queries);
		String sign = XCodecUtil.hmacSha1Base64(signString, accessKeySecret + SEPARATOR);
		// Other methods URL-encode the Base64 value, whose "+", "/" and "=" would otherwise clash
		// with query string syntax.
		if ("POST".equals(httpMethod)) {
			return sign;
		}

		return XCodecUtil.urlEncode(sign);
	}

	public static String generateSignString(String httpMethod, Map<String, String> queries) {

		// Sorting keys by natural String order makes the canonical string independent of the
		// caller's map iteration order.
		TreeMap<String, String> sortedQueries = new TreeMap<String, String>();
		sortedQueries.putAll(queries);

		// toRequestString form-encodes each key and value; the same replacements as percentEncode
		// turn that into the RFC 3986 form the signature is computed over.
		String queryString = XHttpRequestUtil.toRequestString(sortedQueries).replace("+", "%20").replace("*", "%2A")
				.replace("%7E", "~");
		if (httpMethod != null) {
			// A null method is rejected only here, after the parameters were already sorted and
			// encoded.
			return httpMethod + SEPARATOR + percentEncode("/") + SEPARATOR + percentEncode(queryString);
		}

		throw new RuntimeException("httpMethod can not be empty");

	}

	public static String percentEncode(String value) {
		if (value != null) {
			// Example: if urlEncode yields "a+b*c%7E", the result is "a%20b%2Ac~".
			return XCodecUtil.urlEncode(value).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		}

		return null;
	}

}
