/*
 * Implemented both by a mutable class and by a constant enum.
 */
package com.x.platform.returnvalue;

/**
 * 返回码：分组、编码和描述。
 */
public interface XReturnCode {

	String getGroup();

	String getCode();

	String getDesc();

}
