/*
 * Maps the eight primitive classes to their wrappers through a static table filled once at class
 * load, which lookups only read afterwards.
 */
package com.x.platform.standalone.util.reflect;

import java.util.HashMap;
import java.util.Map;

public class XClassUtils {
	private static final Map<Class<?>, Class<?>> PRIMITIVE_WRAPPERS = new HashMap<Class<?>, Class<?>>();

	static {
		PRIMITIVE_WRAPPERS.put(boolean.class, Boolean.class);
		PRIMITIVE_WRAPPERS.put(byte.class, Byte.class);
		PRIMITIVE_WRAPPERS.put(char.class, Character.class);
		PRIMITIVE_WRAPPERS.put(short.class, Short.class);
		PRIMITIVE_WRAPPERS.put(int.class, Integer.class);
		PRIMITIVE_WRAPPERS.put(long.class, Long.class);
		PRIMITIVE_WRAPPERS.put(float.class, Float.class);
		PRIMITIVE_WRAPPERS.put(double.class, Double.class);
	}

	/**
	 * 基础类型转为其包装类型，其他类型原样返回。
	 */
	public static Class<?> primitiveToWrapper(Class<?> clazz) {
		Class<?> wrapper = PRIMITIVE_WRAPPERS.get(clazz);
		// A class not in the table, such as void.class or a wrapper, comes back unchanged:
		// int.class gives Integer.class and Integer.class gives Integer.class.
		return wrapper == null ? clazz : wrapper;
	}

}
