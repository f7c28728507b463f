// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.service;

import java.util.ArrayList;
import java.util.List;

/** Records the layout constraints it is given: each as { first nodes, second nodes, direction, distance, priority }. */
public class TSServiceInputData {
	private final List<Object[]> separationConstraints = new ArrayList<Object[]>();

	public List<Object[]> getSeparationConstraints() {
		return separationConstraints;
	}
}
