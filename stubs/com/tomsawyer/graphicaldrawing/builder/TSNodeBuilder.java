// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graphicaldrawing.builder;

import com.tomsawyer.graph.TSGraphObject;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

/** Its own attributes are the defaults that each node it adds starts with. */
public class TSNodeBuilder extends TSGraphObject {
	private int resizability;

	public void setResizability(int resizability) {
		this.resizability = resizability;
	}

	public TSENode addNode(TSEGraph graph) {
		TSENode node = new TSENode();
		for (String name : getAttributeNames()) {
			node.setAttribute(name, getAttributeValue(name));
		}
		graph.add(node);
		return node;
	}
}
