// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.graph.TSGraphObject;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;

public class TSEGraphManager extends TSGraphObject {
	private final TSNodeBuilder nodeBuilder = new TSNodeBuilder();
	private final TSEdgeBuilder edgeBuilder = new TSEdgeBuilder();

	public TSNodeBuilder getNodeBuilder() {
		return nodeBuilder;
	}

	public TSEdgeBuilder getEdgeBuilder() {
		return edgeBuilder;
	}
}
