package com.ez.workspace.analysis.graph.model;

import com.tomsawyer.graphicaldrawing.awt.TSEColor;

/**
 * What the graph legend shows for an edge type.
 */
public interface IGraphEdgeLegendInfo {
	String getLegendLabel();

	String getLegendImagePath();

	TSEColor getTSEColor();
}
