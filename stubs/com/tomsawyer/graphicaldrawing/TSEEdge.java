// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.graph.TSGraphObject;

public class TSEEdge extends TSGraphObject {
	private final TSENode source;
	private final TSENode target;

	public TSEEdge(TSENode source, TSENode target) {
		this.source = source;
		this.target = target;
		source.outEdges.add(this);
		target.inEdges.add(this);
	}

	public TSENode getTargetNode() {
		return target;
	}

	public TSENode getOtherNode(TSENode node) {
		return node == source ? target : source;
	}
}
