package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

/**
 * The type of an element that can be the input of an analysis, with the element's id and name.
 */
public class EZObjectType {
	private final Integer typeId;
	private final String kind;
	private EZEntityID entID;
	private String name;

	public EZObjectType(Integer typeId, String kind) {
		this.typeId = typeId;
		this.kind = kind;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public String getKind() {
		return kind;
	}

	public EZEntityID getEntID() {
		return entID;
	}

	public void setEntID(EZEntityID entID) {
		this.entID = entID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
