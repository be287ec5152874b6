/*
 * Fixed return codes for system-level failures. The single constant carries group SYSTEM and code
 * -1, the same values the tests expect on exceptions built without a return code.
 */
package com.x.platform.returnvalue.exception.enums;

import com.x.platform.returnvalue.XReturnCode;

public enum XSystemExceptionEnum implements XReturnCode {
	SYSTEM_EXCEPTION("SYSTEM", "-1", "system exception");

	private final String group;

	private final String code;

	private final String desc;

	private XSystemExceptionEnum(String group, String code, String desc) {
		this.group = group;
		this.code = code;
		this.desc = desc;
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

}
