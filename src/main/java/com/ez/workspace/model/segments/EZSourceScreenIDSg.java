/*
 * Immutable entity id segment holding a screen's printable name, returned by getScreenNameToPrint.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceScreenIDSg implements EZSegment {
	private final String screenNameToPrint;

	public EZSourceScreenIDSg(String screenNameToPrint) {
		this.screenNameToPrint = screenNameToPrint;
	}

	public String getScreenNameToPrint() {
		return screenNameToPrint;
	}
}
