package com.ez.mainframe.data.callgraph;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A program or resource of the program call graph, with the nodes it calls or uses (each with its
 * statement type) and the nodes that call it.
 */
public class GraphNode {
	private final Integer id;
	private final String name;
	private final Integer type;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final Map<GraphNode, String> callees = new LinkedHashMap<GraphNode, String>();
	private final Set<GraphNode> callers = new LinkedHashSet<GraphNode>();

	public GraphNode(Integer id, String name, Integer type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void addProperty(String key, Object value) {
		properties.put(key, value);
	}

	public void addCallee(GraphNode callee, String stmtType) {
		callees.put(callee, stmtType);
		callee.callers.add(this);
	}

	public Map<GraphNode, String> getCallees() {
		return callees;
	}

	public Set<GraphNode> getCallers() {
		return callers;
	}
}
