// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graphicaldrawing.awt;

public record TSESVGImage(String name) {
	@Override
	public String toString() {
		return name;
	}
}
