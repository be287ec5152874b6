/*
 * Encoding helpers that turn checked JDK exceptions into the unchecked XException, so callers need
 * no try blocks. Both helpers read and write text as UTF-8.
 */
package com.x.platform.standalone.util.codec;

import com.x.platform.returnvalue.exception.XException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class XCodecUtil {
	private static final String HMAC_SHA1 = "HmacSHA1";

	/**
	 * HMAC-SHA1签名，结果为Base64编码。
	 */
	public static String hmacSha1Base64(String data, String key) {
		try {
			Mac mac = Mac.getInstance(HMAC_SHA1);
			// The key's UTF-8 bytes are used as the secret exactly as given, with no trimming.
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
			return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw XException.XExceptionBuilder.newBuilder(e).build();
		}
	}

	/**
	 * UTF-8的表单编码（空格为"+"）。
	 */
	public static String urlEncode(String value) {
		try {
			// Form encoding turns a space into + and ~ into %7E and leaves * unescaped, so "a
			// b*c~" becomes "a+b*c%7E".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw XException.XExceptionBuilder.newBuilder(e).build();
		}
	}

}
