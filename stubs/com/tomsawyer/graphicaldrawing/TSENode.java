// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.graph.TSNode;

import java.util.ArrayList;
import java.util.List;

public class TSENode extends TSNode {
	final List<TSEEdge> inEdges = new ArrayList<TSEEdge>();
	final List<TSEEdge> outEdges = new ArrayList<TSEEdge>();
	private String tooltipText;

	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	public List<TSEEdge> inEdges() {
		return new ArrayList<TSEEdge>(inEdges);
	}

	public List<TSEEdge> outEdges() {
		return new ArrayList<TSEEdge>(outEdges);
	}
}
