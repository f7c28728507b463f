/*
 * Immutable entity id segment holding an IDMS record name, returned by getIDMSRecordName.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceIDMSRecordIDSg implements EZSegment {
	private final String recordName;

	public EZSourceIDMSRecordIDSg(String recordName) {
		this.recordName = recordName;
	}

	public String getIDMSRecordName() {
		return recordName;
	}
}
