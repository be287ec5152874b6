/*
 * Wraps a return code (group, code, description) and an attribute map into an unchecked exception
 * that can also format its cause chain and stack frames. Every constructor leaves a non-null
 * XDefaultReturnCode, and getGroup, getCode and the attribute methods delegate to it. getMessage
 * fills "#{key}" placeholders from that return code's context at call time, so attributes added
 * after construction still appear. XExceptionBuilder creates the instance first, then lets callers
 * swap the return code and add attributes before build or throwException.
 */
package com.x.platform.returnvalue.exception;

import com.x.platform.returnvalue.XDefaultReturnCode;
import com.x.platform.returnvalue.XReturnCode;
import com.x.platform.returnvalue.XReturnCodeContext;
import com.x.platform.returnvalue.XTrace;
import com.x.platform.returnvalue.exception.enums.XSystemExceptionEnum;
import com.x.platform.returnvalue.util.XThrowableUtil;
import com.x.platform.returnvalue.util._Strings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class XException extends RuntimeException
		implements XTrace, XReturnCode, XReturnCodeContext {
	private static final long serialVersionUID = 2247709719218893755L;

	private static final String _4_WHITE_SPACE = "    ";

	public static final String HEXCEPTION_ID_KEY = "HEXCEPTION_ID_KEY";

	private String formatDesc;

	private String traceId;

	private XDefaultReturnCode returnCode;

	private boolean customDesc = false;

	/**
	 * Frame prefixes that getLastStartWith passes over, so it reports the caller instead of the
	 * builder's own constructor and factory methods. Matching uses startsWith on the frame text,
	 * which also carries file and line after the method name.
	 */
	private Set<String> excludeStatcks = new HashSet<String>() {// 定义过滤的类
		{
			add("com.x.platform.returnvalue.exception.XException$XExceptionBuilder.<init>");
			add("com.x.platform.returnvalue.exception.XException$XExceptionBuilder.newBuilder");
			add("com.hoolai.fastaccess.common.hutil.dubbo.filter.BusinessFilter.invoke");// dubbo拦截器
		}
	};

	/**
	 * No message is passed, so getMessage returns null and skips rendering.
	 */
	public XException() {
		super();
		this.returnCode = new XDefaultReturnCode(XSystemExceptionEnum.SYSTEM_EXCEPTION.getGroup(),
				XSystemExceptionEnum.SYSTEM_EXCEPTION.getCode(), XSystemExceptionEnum.SYSTEM_EXCEPTION.getDesc());
	}

	public XException(XReturnCode retCode) {
		super(retCode.getDesc());
		this.returnCode = new XDefaultReturnCode(retCode);
	}

	/**
	 * 对于非XException的其他异常，包装其原始异常。
	 * 
	 * @param e
	 * @param defaultGroup 若e 没有return code的情况下，使用该group
	 */
	public XException(Throwable e, String defaultGroup) {
		// The cause becomes whatever getOrignal returns, and RuntimeException(Throwable) also sets
		// this exception's message to that cause's toString, class name included.
		super(XThrowableUtil.getOrignal(e));

		// A wrapped XException keeps its group and code; anything else gets the system exception
		// code, with defaultGroup or, when that is null or empty, the system group.
		if (this.getCause() instanceof XException) {
			XException he = (XException) this.getCause();
			this.returnCode = new XDefaultReturnCode(he);
		} else {
			String group = _Strings.isNullOrEmpty(defaultGroup)
					? XSystemExceptionEnum.SYSTEM_EXCEPTION.getGroup() : defaultGroup;
			this.returnCode = new XDefaultReturnCode(group, XSystemExceptionEnum.SYSTEM_EXCEPTION.getCode(),
					XThrowableUtil.getOrignal(e).getMessage());
		}
	}

	public XException(Throwable e) {
		this(e, null);
	}

	public XException(String group, String code, String desc) {
		this(new XDefaultReturnCode(group, code, desc));
	}

	@Override
	public String getGroup() {
		return this.returnCode.getGroup();
	}

	@Override
	public String getCode() {
		return this.returnCode.getCode();
	}

	/**
	 * 真实被包的错误信息是最精确的，运用其优先级，否则使用formatDesc，最后使用getMessage()。
	 */
	@Override
	public String getDesc() {
		// Precedence: a wrapped non-XException throwable with a non-empty message wins, then a
		// non-empty formatDesc, then the rendered getMessage.
		Throwable orignal = XThrowableUtil.getOrignal(this);
		if (orignal != null && !(orignal instanceof XException)
				&& !_Strings.isNullOrEmpty(orignal.getMessage())) {
			return orignal.getMessage();
		}

		if (!_Strings.isNullOrEmpty(formatDesc)) {
			return formatDesc;
		}
		return this.getMessage();
	}

	public void setFormatDesc(String formatDesc) {
		this.formatDesc = formatDesc;
	}

	@Override
	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	/**
	 *
	 * @param prefix 过滤指定包的堆栈信息，第一行为固定必须输出的。
	 */
	public String toString0(String prefix) {
		StringBuilder sb = new StringBuilder();

		// 聚合全部的栈信息
		boolean isFirst = true;// 标示栈是否为开始。
		// Walks this exception and then each cause; every entry after the first is prefixed with
		// "case by ".
		for (Throwable exception = this; exception != null; exception = exception.getCause()) {
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append("case by ");
			}

			// 输出exception的信息。
			sb.append(exception.getClass().getName());
			sb.append(":");
			sb.append(exception.getMessage());
			sb.append("\r\n");

			StackTraceElement[] stacks = exception.getStackTrace();
			for (int i = 0; i < stacks.length; i++) {
				// Frame 0, the innermost, is always kept; other frames only when their class name
				// starts with prefix, so the empty prefix of toString0() keeps every frame.
				if (i == 0// 输出首行栈信息
						|| stacks[i].getClassName().startsWith(prefix)) {// 对于其余前缀包含的栈信息输出。

					sb.append(_4_WHITE_SPACE);
					sb.append("at ");
					sb.append(stacks[i].toString());
					sb.append("\r\n");
				}
			}
		}
		return sb.toString();
	}

	public String toString0() {
		return this.toString0("");
	}

	/**
	 *
	 * @param prefix 用于查找指定前缀的堆栈信息。
	 */
	public String getCauseString(String prefix) {

		// Frames come from the throwable returned by getOrignal, not from this exception; index 0
		// is the innermost frame and the last index the outermost.
		Throwable orignal = XThrowableUtil.getOrignal(this);
		StackTraceElement[] stacks = orignal.getStackTrace();

		if (stacks != null && stacks.length != 0) {
			StringBuilder sb = new StringBuilder();
			String cause = _Strings.isNullOrEmpty(orignal.getMessage()) ? orignal.getClass().getName()
					: orignal.getMessage();

			sb.append("prefix:             ").append(prefix).append("\n");
			sb.append("exception class:    ").append(orignal.getClass().getName()).append("\n");
			sb.append("cause by:           ").append(cause).append("\n");
			sb.append("stack bottom:       ").append(stacks[0].toString()).append("\n");
			sb.append("last  start with:   ").append(this.getLastStartWith(prefix)).append("\n");
			sb.append("first start with:   ").append(this.getFirstStartWith(prefix)).append("\n");
			sb.append("stack top:          ").append(stacks[stacks.length - 1].toString()).append("\n");
			return sb.toString();
		}
		return "stack is empty";
	}

	public String getFirstStartWith(String prefix) {

		Throwable orignal = XThrowableUtil.getOrignal(this);

		StackTraceElement[] stacks = orignal.getStackTrace();

		// Scans from the outermost frame inward, so it returns the outermost matching frame;
		// unlike getLastStartWith it does not skip excluded frames.
		for (int i = stacks.length - 1; i >= 0; i--) {
			String stack = stacks[i].toString();
			if (stack.startsWith(prefix)) {
				return stack;
			}
		}
		return "not found";
	}

	/**
	 * 获取指定前缀的最后一条堆栈信息。一般用于找到异常抛出的位置。
	 */
	public String getLastStartWith(String prefix) {
		Throwable orignal = XThrowableUtil.getOrignal(this);

		StackTraceElement[] stacks = orignal.getStackTrace();

		// Scans from the innermost frame outward, so the result is the matching frame closest to
		// where the throwable was created.
		for (int i = 0; i < stacks.length; i++) {
			String stack = stacks[i].toString();
			if (stack.startsWith(prefix)) {
				if (!this.isInExcludeStacks(stack)) {
					return stack;
				}
			}
		}

		return "not found";
	}

	private boolean isInExcludeStacks(String stack) {
		for (String exclude : excludeStatcks) {
			if (stack.startsWith(exclude)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void setAttribute(String key, Object value) {
		this.returnCode.context().put(key, value);
	}

	@Override
	public Object getAttribute(String key) {
		return this.returnCode.context().get(key);
	}

	@Override
	public Map<String, Object> context() {
		return this.returnCode.context();
	}

	public boolean isCustomDesc() {
		return customDesc;
	}

	public void setCustomDesc(boolean customDesc) {
		this.customDesc = customDesc;
	}

	/**
	 * 渲染
	 */
	@Override
	public String getMessage() {
		String message = super.getMessage();
		if (message == null) {
			return null;
		}

		Map<String, Object> context = this.returnCode.context();
		// Example: message "order #{id} not found" with context id=42 renders as "order 42 not
		// found". quoteReplacement keeps "$" and "\" in values literal, and a null value renders
		// as "no value".
		for (Map.Entry<String, Object> entry : context.entrySet()) {
			String key = entry.getKey();
			String value = this.toString(entry.getValue());
			message = message.replaceAll("#\\{" + key + "\\}", Matcher.quoteReplacement(value));
		}

		return message;
	}

	private String toString(Object object) {
		if (object == null) {
			return "no value";
		}
		return object.toString();
	}

	/**
	 *
	 * 构建XException的对象构建者。
	 *
	 */
	public static class XExceptionBuilder extends Throwable {
		private XException hException;

		private XExceptionBuilder() {
			this.hException = new XException();
		}

		private XExceptionBuilder(Throwable e) {
			this.hException = new XException(e);
		}

		private XExceptionBuilder(XReturnCode retCode, String desc) {
			this.hException = new XException(retCode.getGroup(), retCode.getCode(), desc);
			// The message is desc rather than the return code's own description, and customDesc
			// records that.
			this.hException.customDesc = true;
		}

		private XExceptionBuilder(XReturnCode retCode) {
			this.hException = new XException(retCode);
		}

		public static XExceptionBuilder newBuilder(XReturnCode retCode, String desc) {
			return new XExceptionBuilder(retCode, desc);
		}

		public static XExceptionBuilder newBuilder(XReturnCode retCode) {
			return new XExceptionBuilder(retCode);
		}

		public static XExceptionBuilder newBuilder(Throwable e) {
			return new XExceptionBuilder(e);
		}

		public XExceptionBuilder setReturnCode(XReturnCode returnCode) {
			// Replaces the whole return code object; getMessage and the attribute methods read
			// whichever one is current when they run.
			this.hException.returnCode = new XDefaultReturnCode(returnCode);
			return this;
		}

		/**
		 * 渲染参数并格式化desc
		 */
		public XExceptionBuilder addAttribute(String key, Object value) {
			this.hException.context().put(key, value);
			return this;
		}

		public XException build() {
			return this.hException;
		}

		/**
		 * Always throws; the return type lets a caller write "throw builder.throwException()" so
		 * the compiler sees that path end.
		 */
		public XException throwException() {
			throw this.hException;
		}
	}

	public static XException cast(Throwable e) {
		// An XException comes back as the same instance, trace id and attributes intact; any other
		// throwable is wrapped with the system group.
		if (e instanceof XException) {
			return (XException) e;
		}

		return new XException(e);
	}

}
