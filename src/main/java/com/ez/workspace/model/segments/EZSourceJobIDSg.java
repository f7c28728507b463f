/*
 * Immutable entity id segment holding a job's expanded name, returned by getJobExpandedName.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceJobIDSg implements EZSegment {
	private final String jobExpandedName;

	public EZSourceJobIDSg(String jobExpandedName) {
		this.jobExpandedName = jobExpandedName;
	}

	public String getJobExpandedName() {
		return jobExpandedName;
	}
}
