/*
 * Immutable entity id segment holding a single IDMS set name.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceIDMSSetIDSg implements EZSegment {
	private final String setName;

	public EZSourceIDMSSetIDSg(String setName) {
		this.setName = setName;
	}
}
