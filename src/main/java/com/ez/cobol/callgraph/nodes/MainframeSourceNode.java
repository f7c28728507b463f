package com.ez.cobol.callgraph.nodes;

/**
 * The source of a mainframe program: its readable program type and its file.
 */
public class MainframeSourceNode {
	private final String programType;
	private final String fileName;

	public MainframeSourceNode(String programType, String fileName) {
		this.programType = programType;
		this.fileName = fileName;
	}
}
