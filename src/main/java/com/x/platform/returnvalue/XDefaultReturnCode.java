/*
 * A mutable return code: a fixed group, code and description, plus a map of attributes that #{key}
 * placeholders in a description can draw on. The copy constructor clones another code and, when
 * that code also carries attributes, copies its entries too.
 */
package com.x.platform.returnvalue;

import java.util.HashMap;
import java.util.Map;

public class XDefaultReturnCode implements XReturnCode, XReturnCodeContext {

	private String group;

	private String code;

	private String desc;

	/**
	 * Each instance owns its own map, and context() hands out this same map, so changes made
	 * through it show up here.
	 */
	private Map<String, Object> context = new HashMap<String, Object>();

	public XDefaultReturnCode(String group, String code, String desc) {
		this.group = group;
		this.code = code;
		this.desc = desc;
	}

	/**
	 * 复制返回码；若其同时携带属性，属性一并复制。
	 */
	public XDefaultReturnCode(XReturnCode retCode) {
		this(retCode.getGroup(), retCode.getCode(), retCode.getDesc());
		// putAll copies the entries into this instance's map, so attributes set later on either
		// code stay separate, while the values themselves are shared.
		if (retCode instanceof XReturnCodeContext) {
			this.context.putAll(((XReturnCodeContext) retCode).context());
		}
	}

	@Override
	public String getGroup() {
		return group;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public void setAttribute(String key, Object value) {
		this.context.put(key, value);
	}

	@Override
	public Object getAttribute(String key) {
		return this.context.get(key);
	}

	@Override
	public Map<String, Object> context() {
		return context;
	}

}
