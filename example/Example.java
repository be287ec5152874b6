/*
 * Shows three utilities in turn. First it throws a coded exception whose description holds an
 * #{id} placeholder and prints what it carries. Then it signs a small set of query parameters, and
 * last it fills a bean with placeholder values by reflection.
 */
import com.x.platform.returnvalue.XDefaultReturnCode;
import com.x.platform.returnvalue.exception.XException;
import com.x.platform.standalone.util.aliyun.AliyunUtil;
import com.x.platform.standalone.util.builder.XObjectBuilder;

import java.util.TreeMap;

public class Example {

	public static class User {
		private String name;
		private int age;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
	}

	public static void main(String[] args) {
		try {
			XException.XExceptionBuilder.newBuilder(new XDefaultReturnCode("ORDER", "404", "order #{id} not found"))
					.addAttribute("id", 42).throwException();
		} catch (XException e) {
			// Prints 404, then the description with #{id} filled in as "order 42 not found", then
			// the last stack frame matching the empty prefix, which matches any frame.
			System.out.println(e.getCode() + " " + e.getDesc() + " at " + e.getLastStartWith(""));
		}

		// A TreeMap iterates keys in natural order, so AccessKeyId comes before Action.
		TreeMap<String, String> queries = new TreeMap<String, String>();
		queries.put("Action", "DescribeRegions");
		queries.put("AccessKeyId", "testid");
		System.out.println("signature: " + AliyunUtil.signature("GET", queries, "testsecret"));

		// Each property gets a value by type, so this prints "user: name, 1".
		User user = XObjectBuilder.build(User.class);
		System.out.println("user: " + user.getName() + ", " + user.getAge());
	}

}
