package com.ez.ezdao.api;

/**
 * Repository data types, with their SQL names.
 */
public enum EZSourceDataType {
	Integer("integer");

	private final String sqlName;

	EZSourceDataType(String sqlName) {
		this.sqlName = sqlName;
	}

	public String getSqlName() {
		return sqlName;
	}
}
