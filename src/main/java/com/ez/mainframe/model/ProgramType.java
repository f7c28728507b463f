/*
 * Enum of program types, each holding the numeric id it is stored under in the repository.
 */
package com.ez.mainframe.model;

/**
 * Program types by their repository id.
 */
public enum ProgramType {
	UNKNOWN(0), COBOL(1), SCL(13), DDCL(14), SCL_PROCEDURE(19);

	private final int programTypeId;

	ProgramType(int programTypeId) {
		this.programTypeId = programTypeId;
	}

	public int getProgramTypeId() {
		return programTypeId;
	}
}
