/*
 * JUnit tests pin down how XException takes its group, code and description from a return code, a
 * cause or defaults. They also check how #{key} placeholders are filled from attributes and how
 * stack frames and cause chains are reported as text. A shared return code with an #{id}
 * placeholder serves most cases.
 */
package com.x.platform.returnvalue.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.x.platform.returnvalue.XDefaultReturnCode;
import com.x.platform.returnvalue.XReturnCode;
import com.x.platform.returnvalue.exception.XException.XExceptionBuilder;

import java.io.IOException;

import org.junit.Test;

public class XExceptionTest {
	private static final XReturnCode ORDER_MISSING = new XDefaultReturnCode("ORDER", "404", "order #{id} not found");

	@Test
	public void codedExceptions() {
		XException e = new XException(ORDER_MISSING);
		assertEquals("ORDER", e.getGroup());
		assertEquals("404", e.getCode());
		assertFalse(e.isCustomDesc());
		assertEquals("d", new XException("G", "1", "d").getDesc());
		assertEquals("SYSTEM", new XException().getGroup());
		assertEquals("-1", new XException().getCode());

		// A description passed to newBuilder overrides the return code's own one and marks it
		// custom, while group and code still come from the return code.
		XException custom = XExceptionBuilder.newBuilder(ORDER_MISSING, "custom").build();
		assertEquals("404", custom.getCode());
		assertEquals("custom", custom.getDesc());
		assertTrue(custom.isCustomDesc());

		// setReturnCode replaces the code given to newBuilder before build runs.
		XException replaced = XExceptionBuilder.newBuilder(ORDER_MISSING)
				.setReturnCode(new XDefaultReturnCode("PAY", "500", "pay failed")).build();
		assertEquals("PAY", replaced.getGroup());
		assertEquals("500", replaced.getCode());

		replaced.setTraceId("t-1");
		assertEquals("t-1", replaced.getTraceId());

		try {
			XExceptionBuilder.newBuilder(ORDER_MISSING).throwException();
			fail();
		} catch (XException thrown) {
			assertEquals("404", thrown.getCode());
		}
	}

	@Test
	public void wrapping() {
		IOException root = new IOException("disk full");
		// A group given with a cause is used as is. The code falls back to -1, the description is
		// the root's message, and getCause returns the root rather than the direct wrapper.
		XException wrapped = new XException(new RuntimeException(root), "APP");
		assertSame(root, wrapped.getCause());
		assertEquals("APP", wrapped.getGroup());
		assertEquals("-1", wrapped.getCode());
		assertEquals("disk full", wrapped.getDesc());
		assertEquals("SYSTEM", new XException(root).getGroup());
		// An empty group counts as missing and falls back to SYSTEM.
		assertEquals("SYSTEM", new XException(root, "").getGroup());
		assertEquals("-1", XExceptionBuilder.newBuilder(root).build().getCode());
		assertEquals("disk full", XException.cast(root).getDesc());

		XException inner = XExceptionBuilder.newBuilder(ORDER_MISSING).addAttribute("id", 42).build();
		// Wrapping an XException keeps its group, code and attributes, and cast returns an
		// XException argument itself.
		XException outer = new XException((Throwable) inner);
		assertSame(inner, outer.getCause());
		assertEquals("ORDER", outer.getGroup());
		assertEquals("404", outer.getCode());
		assertEquals(42, outer.getAttribute("id"));
		assertSame(inner, XException.cast(inner));
	}

	@Test
	public void messageRendering() {
		XException e = XExceptionBuilder.newBuilder(ORDER_MISSING).addAttribute("id", 42).build();
		assertEquals("order 42 not found", e.getMessage());
		assertEquals("order 42 not found", e.getDesc());

		// Attributes set after construction still render: null gives "no value", and $ and
		// backslash are copied literally.
		XException later = new XException("G", "1", "#{a} #{b} #{c}");
		later.setAttribute("a", null);
		later.setAttribute("b", "$1");
		later.setAttribute("c", "x\\y");
		assertEquals("no value $1 x\\y", later.getMessage());
		// With no description at all, setting attributes leaves getDesc null.
		XException noMessage = new XException();
		noMessage.setAttribute("id", 1);
		assertNull(noMessage.getDesc());

		// setFormatDesc wins over the stored description and over an empty root message, but a
		// non-empty root message takes precedence.
		later.setFormatDesc("formatted");
		assertEquals("formatted", later.getDesc());
		XException emptyRoot = new XException(new IOException(""));
		emptyRoot.setFormatDesc("formatted");
		assertEquals("formatted", emptyRoot.getDesc());
		XException rootFirst = new XException(new IOException("disk full"));
		rootFirst.setFormatDesc("formatted");
		assertEquals("disk full", rootFirst.getDesc());
	}

	@Test
	public void stackReports() {
		XException built = XExceptionBuilder.newBuilder(ORDER_MISSING).build();
		String here = XExceptionTest.class.getName() + ".stackReports(";
		// Both the last and the first frame matching these prefixes land on this test method, and
		// an unmatched prefix yields "not found".
		assertTrue(built.getLastStartWith("").startsWith(here));
		assertTrue(built.getLastStartWith("com.x.platform").startsWith(here));
		assertTrue(built.getFirstStartWith("com.x.platform").startsWith(here));
		assertEquals("not found", built.getLastStartWith("no.such"));
		assertEquals("not found", built.getFirstStartWith("no.such"));

		XException wrapped = new XException(new IOException("disk full"));
		String all = wrapped.toString0();
		// The report starts with the class name joined to the cause's text, lists each cause as a
		// "case by" line ending in CRLF, and includes this test's frame.
		assertTrue(all.startsWith(XException.class.getName() + ":java.io.IOException: disk full\r\n"));
		assertTrue(all.contains("case by java.io.IOException:disk full\r\n"));
		assertTrue(all.contains("at " + here));
		String firstFrames = wrapped.toString0("no.such");
		// With an unmatched prefix, exactly two frames are listed, counted by splitting on the
		// indent before "at".
		assertEquals(2, firstFrames.split("    at ").length - 1);
		assertTrue(wrapped.getCauseString("com.x.platform").contains("exception class:    java.io.IOException\n"));

		IOException bare = new IOException("bare");
		bare.setStackTrace(new StackTraceElement[0]);
		// A cause with no stack frames gives the fixed text "stack is empty".
		assertEquals("stack is empty", new XException(bare).getCauseString(""));
	}

}
