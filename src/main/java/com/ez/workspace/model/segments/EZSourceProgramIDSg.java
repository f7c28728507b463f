/*
 * Entity id segment for a program: name, id, program type and the source-known flag are fixed at
 * construction, while the ancestor name and id are set later through the setters and stay null
 * until then.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceProgramIDSg implements EZSegment {
	private final String name;
	private final Integer id;
	private final int programType;
	private final Boolean occur;
	private String ancestorName;
	private Integer ancestorId;

	/**
	 * @param occur whether the program's source is known
	 */
	public EZSourceProgramIDSg(String name, Integer id, int programType, Boolean occur) {
		this.name = name;
		this.id = id;
		this.programType = programType;
		this.occur = occur;
	}

	public void setAncestorName(String ancestorName) {
		this.ancestorName = ancestorName;
	}

	public void setAncestorId(Integer ancestorId) {
		this.ancestorId = ancestorId;
	}
}
