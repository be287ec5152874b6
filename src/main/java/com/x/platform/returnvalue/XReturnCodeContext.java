/*
 * Attributes are keyed by string, and context() exposes the whole map for bulk copying.
 */
package com.x.platform.returnvalue;

import java.util.Map;

/**
 * 返回码携带的属性，用于渲染描述中的#{key}。
 */
public interface XReturnCodeContext {

	void setAttribute(String key, Object value);

	Object getAttribute(String key);

	Map<String, Object> context();

}
