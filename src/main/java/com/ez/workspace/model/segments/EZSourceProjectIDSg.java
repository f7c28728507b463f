/*
 * Immutable entity id segment holding a project name; test inputs use the database name.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceProjectIDSg implements EZSegment {
	private final String projectName;

	public EZSourceProjectIDSg(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectName() {
		return projectName;
	}
}
