// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.TSDGraph;

public class TSEGraph extends TSDGraph {
	/** The graph that holds the hidden nodes, if any. */
	public TSDGraph hideOrHideFromGraph;
}
