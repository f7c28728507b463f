// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.service.layout;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.service.TSServiceInputData;

import java.util.List;

public class TSLayoutInputTailor {
	private final TSServiceInputData inputData;

	public TSLayoutInputTailor(TSServiceInputData inputData, TSEGraphManager manager) {
		this.inputData = inputData;
	}

	public void addSeparationConstraint(List<TSENode> first, List<TSENode> second, int direction, double distance, int priority) {
		inputData.getSeparationConstraints().add(new Object[] { first, second, direction, distance, priority });
	}
}
