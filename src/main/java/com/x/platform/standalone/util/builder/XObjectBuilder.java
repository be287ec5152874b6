/*
 * Creates an instance through its no-argument constructor and fills each writable bean property
 * with a sample value chosen by type: the current time for Date, one for numeric types, true for
 * booleans and the property name for strings. Properties of other types and names listed as
 * ignored are left untouched, and failures are rethrown as XException.
 */
package com.x.platform.standalone.util.builder;

import com.x.platform.returnvalue.exception.XException;
import com.x.platform.standalone.util.lang.XStrings;
import com.x.platform.standalone.util.reflect.XClassUtils;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * 通过反射的方式给对象注入默认值。
 *
 */
public class XObjectBuilder {

	/**
	 * 给clazz的类进行赋初值. 对所有的属性声明进行赋值，并通过ignoredProperties 控制对某些属性不进行赋值。
	 */
	public static <T> T build(Class<T> clazz, String... ignoredProperties) {
		try {
			T o = clazz.newInstance();
			BeanInfo beanInfo = null;
			try {
				// Object as the stop class leaves out properties declared on Object, such as
				// getClass.
				beanInfo = Introspector.getBeanInfo(clazz, Object.class);
			} catch (IntrospectionException e) {
				e.printStackTrace();
			}
			PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
			for (PropertyDescriptor pd : props) {
				// Names are compared exactly against the names the Introspector derives, for
				// example "userName" for setUserName.
				if (ignoredProperties != null && contains(ignoredProperties, pd.getName())) {
					continue;
				}
				Method setter = pd.getWriteMethod();
				if (setter != null) {
					Object value = getValue(pd.getPropertyType(), pd.getName());
					// A null from getValue means no sample exists for the type, so the setter is
					// skipped and the field keeps its constructor value.
					if (value != null && setter.getParameterTypes().length == 1) {
						setter.invoke(o, value);
					}
				}
			}

			return o;
		} catch (Exception e) {
			throw XException.XExceptionBuilder.newBuilder(e).build();
		}
	}

	private static boolean contains(String[] ignoredProperties, String name) {
		for (String ignored : ignoredProperties) {
			if (ignored.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 创建对应类型的默认值.
	 */
	public static Object getValue(Class clazz, String name) {
		// Order matters: the type-specific branches run before isNumberType so long, double and
		// the like get values of their own type; int and Integer match none of them and receive
		// Integer 1 there.
		if (clazz == Date.class) {// 使用当前时间。
			return new Date(System.currentTimeMillis());
		} else if (clazz == Long.class || clazz == long.class) {
			return 1L;
		} else if (clazz == Double.class || clazz == double.class) {
			return 1.0;
		} else if (clazz == Float.class || clazz == float.class) {
			return 1.0f;
		} else if (clazz == Boolean.class || clazz == boolean.class) {
			return true;
		} else if (clazz == Short.class || clazz == short.class) {
			return (short) 1;
		} else if (clazz == Byte.class || clazz == byte.class) {
			return (byte) 1;
		} else if (clazz == BigDecimal.class) {
			return BigDecimal.ONE;
		} else if (clazz == BigInteger.class) {
			return BigInteger.ONE;
		} else if (isNumberType(clazz)) {
			return 1;
		} else if (String.class == clazz) {
			return XStrings.uncapitalize(name);
		}

		return null;
	}

	/**
	 * 判断字段类型是否是数字型，包含基础类型的自动装箱类型.
	 */
	private static boolean isNumberType(Class clazz) {
		// int.class is not assignable to Number, so primitives are first mapped to wrappers; int
		// becomes Integer, which is a Number.
		if (clazz.isPrimitive()) {
			clazz = XClassUtils.primitiveToWrapper(clazz);
		}
		return Number.class.isAssignableFrom(clazz);
	}

}
