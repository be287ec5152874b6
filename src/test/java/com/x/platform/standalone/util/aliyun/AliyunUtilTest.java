/*
 * Checks the RPC-style request signature against a known example. The string to sign joins the
 * method, an encoded slash and the encoded, sorted parameter string with "&". For POST, the
 * signature is the Base64 HMAC-SHA1 keyed with the secret plus "&", left unencoded, while the GET
 * result is percent-encoded.
 */
package com.x.platform.standalone.util.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AliyunUtilTest {

	/** Aliyun's documented RPC signature example. */
	private static Map<String, String> example() {
		// A HashMap has no order, so the sorted sign string shows that generateSignString sorts
		// the keys itself.
		Map<String, String> queries = new HashMap<String, String>();
		queries.put("Timestamp", "2016-02-23T12:46:24Z");
		queries.put("AccessKeyId", "testid");
		queries.put("Action", "DescribeRegions");
		queries.put("Format", "XML");
		queries.put("SignatureMethod", "HMAC-SHA1");
		queries.put("SignatureNonce", "3ee8c1b8-83d3-44af-a94f-4e0ad82fd6cf");
		queries.put("SignatureVersion", "1.0");
		queries.put("Version", "2014-05-26");
		return queries;
	}

	@Test
	public void signsDocumentedExample() {
		// Values are encoded twice: the colon in the timestamp becomes %3A and then %253A inside
		// the sign string.
		assertEquals("GET&%2F&AccessKeyId%3Dtestid%26Action%3DDescribeRegions%26Format%3DXML"
				+ "%26SignatureMethod%3DHMAC-SHA1%26SignatureNonce%3D3ee8c1b8-83d3-44af-a94f-4e0ad82fd6cf"
				+ "%26SignatureVersion%3D1.0%26Timestamp%3D2016-02-23T12%253A46%253A24Z%26Version%3D2014-05-26",
				AliyunUtil.generateSignString("GET", example()));
		assertEquals("OLeaidS1JvxuMvnyHOwuJ%2BuX5qY%3D", AliyunUtil.signature("GET", example(), "testsecret"));
		// Percent encoding turns a space into %20, * into %2A and + into %2B, and keeps ~. Each of
		// these is then encoded again, giving %2520 and so on.
		assertEquals("GET&%2F&Text%3Da%2520b%252Ac~d%252Be",
				AliyunUtil.generateSignString("GET", Collections.singletonMap("Text", "a b*c~d+e")));
	}

	@Test
	public void postSignsItsOwnStringUnencoded() throws Exception {
		// The expected value is recomputed here with the JDK's Mac, so the test needs no stored
		// digest.
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec("testsecret&".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String expected = Base64.getEncoder().encodeToString(
				mac.doFinal(AliyunUtil.generateSignString("POST", example()).getBytes(StandardCharsets.UTF_8)));
		assertEquals(expected, AliyunUtil.signature("POST", example(), "testsecret"));
	}

	@Test
	public void percentEncodeAndMissingMethod() {
		assertEquals("a%20b%2Ac~%2F", AliyunUtil.percentEncode("a b*c~/"));
		// A null input comes back null instead of throwing.
		assertNull(AliyunUtil.percentEncode(null));
		try {
			// A null method fails with a RuntimeException carrying exactly this message.
			AliyunUtil.generateSignString(null, example());
			fail();
		} catch (RuntimeException e) {
			assertEquals("httpMethod can not be empty", e.getMessage());
		}
	}

}
