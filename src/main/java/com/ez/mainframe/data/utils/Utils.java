package com.ez.mainframe.data.utils;

import com.ez.mainframe.model.ProgramType;

public class Utils {

	/**
	 * @return null for null or the text "null", else the value
	 */
	public static String filterNullValue(String value) {
		return value == null || "null".equalsIgnoreCase(value) ? null : value;
	}

	/**
	 * @return the readable name of a program type id, UNKNOWN when no type has that id
	 */
	public static String getPrgType(String prgTypeId) {
		for (ProgramType type : ProgramType.values()) {
			if (String.valueOf(type.getProgramTypeId()).equals(prgTypeId)) {
				return type.toString();
			}
		}
		return ProgramType.UNKNOWN.toString();
	}
}
