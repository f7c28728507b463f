package com.ez.workspace.analysis.graph;

import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.service.TSServiceInputData;

/**
 * Graph manager of an analysis: makes its graphs and holds the layout input data.
 */
public class AnalysisGraphManager extends TSEGraphManager {
	public TSServiceInputData inputData = new TSServiceInputData();

	public TSEGraph addGraph() {
		return new TSEGraph();
	}
}
