// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.drawing;

import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.List;

public class TSDGraph {
	private final List<TSENode> nodes = new ArrayList<TSENode>();

	public void add(TSENode node) {
		nodes.add(node);
	}

	/** A copy, so callers may sort it. */
	public List<TSENode> nodes() {
		return new ArrayList<TSENode>(nodes);
	}
}
