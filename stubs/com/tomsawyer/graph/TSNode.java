// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graph;

public class TSNode extends TSGraphObject {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return name;
	}
}
