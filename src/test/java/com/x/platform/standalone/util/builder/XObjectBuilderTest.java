/*
 * Tests how XObjectBuilder fills beans: each property gets a placeholder chosen by its type, named
 * properties can be left alone, and construction failures surface as XException.
 */
package com.x.platform.standalone.util.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.x.platform.returnvalue.exception.XException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class XObjectBuilderTest {

	public static class Bean {
		private Date created;
		private long id;
		private double rate;
		private float ratio;
		private boolean active;
		private int count;
		private String userName;
		/**
		 * Set up front so the test can see that a skipped property keeps its own value.
		 */
		private String skipped = "kept";
		/**
		 * A List has no placeholder value, so it stays null.
		 */
		private List<String> tags;

		public Date getCreated() { return created; }
		public void setCreated(Date created) { this.created = created; }
		public long getId() { return id; }
		public void setId(long id) { this.id = id; }
		public double getRate() { return rate; }
		public void setRate(double rate) { this.rate = rate; }
		public float getRatio() { return ratio; }
		public void setRatio(float ratio) { this.ratio = ratio; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public String getSkipped() { return skipped; }
		public void setSkipped(String skipped) { this.skipped = skipped; }
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
	}

	/**
	 * Without a no-argument constructor, build cannot make an instance.
	 */
	public static class NoDefaultConstructor {
		public NoDefaultConstructor(String name) {
		}
	}

	@Test
	public void buildsBeanWithDefaults() {
		long before = System.currentTimeMillis();
		// Names given after the class list the properties to skip.
		Bean bean = XObjectBuilder.build(Bean.class, "skipped");
		// A Date gets the current time, so the check only bounds it from below.
		assertTrue(bean.getCreated().getTime() >= before);
		// Numbers get one and booleans get true, while a String gets its own property name with a
		// lowercase first letter.
		assertEquals(1L, bean.getId());
		assertEquals(1.0, bean.getRate(), 0);
		assertEquals(1.0f, bean.getRatio(), 0);
		assertTrue(bean.isActive());
		assertEquals(1, bean.getCount());
		assertEquals("userName", bean.getUserName());
		assertEquals("kept", bean.getSkipped());
		assertNull(bean.getTags());
	}

	@Test
	public void classThatCannotBeMadeThrowsXException() {
		try {
			XObjectBuilder.build(NoDefaultConstructor.class);
			fail();
		} catch (XException e) {
			// The reflective failure is kept as the cause, and the code is the system default -1.
			assertEquals("-1", e.getCode());
			assertTrue(e.getCause() instanceof ReflectiveOperationException);
		}
	}

	@Test
	public void defaultValues() {
		// getValue gives 1 for wrappers and primitives alike, including short and byte, and ONE
		// for BigDecimal and BigInteger.
		assertEquals(1, XObjectBuilder.getValue(Integer.class, "n"));
		assertEquals((short) 1, XObjectBuilder.getValue(short.class, "n"));
		assertEquals((byte) 1, XObjectBuilder.getValue(Byte.class, "n"));
		assertEquals(BigDecimal.ONE, XObjectBuilder.getValue(BigDecimal.class, "n"));
		assertEquals(BigInteger.ONE, XObjectBuilder.getValue(BigInteger.class, "n"));
		// The given name has its first letter lowercased, so "UserName" becomes "userName".
		assertEquals("userName", XObjectBuilder.getValue(String.class, "UserName"));
		// char and types without a rule, such as Object, give null.
		assertNull(XObjectBuilder.getValue(char.class, "c"));
		assertNull(XObjectBuilder.getValue(Object.class, "o"));
	}

}
