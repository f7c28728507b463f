/*
 * Immutable entity id segment naming a DDCL element by name, type and id; test inputs pair it with
 * a project segment.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceDDCLElementIDSg implements EZSegment {
	private final String name;
	private final Integer type;
	private final Integer id;

	public EZSourceDDCLElementIDSg(String name, Integer type, Integer id) {
		this.name = name;
		this.type = type;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public Integer getId() {
		return id;
	}
}
