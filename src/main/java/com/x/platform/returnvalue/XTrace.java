/*
 * A single-method contract for objects that can report a trace id string.
 */
package com.x.platform.returnvalue;

public interface XTrace {

	String getTraceId();

}
