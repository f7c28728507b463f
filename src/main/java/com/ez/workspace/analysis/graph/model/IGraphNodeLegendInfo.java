package com.ez.workspace.analysis.graph.model;

import com.tomsawyer.graphicaldrawing.awt.TSEColor;

/**
 * What the graph legend shows for a node type.
 */
public interface IGraphNodeLegendInfo {
	@SuppressWarnings("rawtypes")
	Class getNodeTypeClass();

	String getLegendLabel();

	String getGraphImagePath();

	String getLegendImagePath();

	String getColorboxImagePath();

	TSEColor getTSEColor();
}
