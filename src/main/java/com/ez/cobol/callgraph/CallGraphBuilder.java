package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import images.LoadSVGImages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builds the programs' call graph from the repository of a project and draws it.
 */
public class CallGraphBuilder {
	private static final String CG_Callees_SP_Name = "EZViewer_CG_Callees";
	private static final String CG_Callers_SP_Name = "EZViewer_CG_Callers";
	private static final String CG_Resources_SP_Name = "EZViewer_CG_Resources";
	private static final String NOT_EXPANDED = "node is not expanded in callgraph";
	/** Resource nodes get negative ids, so they never meet a program's database id. */
	private static final AtomicInteger RESOURCE_IDS = new AtomicInteger();

	private final Runnable stopCode;
	private final EZSourceProjectIDSg project;

	/**
	 * @param stopCode run between steps; it throws to stop the build
	 */
	public CallGraphBuilder(Runnable stopCode, EZSourceProjectIDSg project) {
		this.stopCode = stopCode;
		this.project = project;
	}

	/**
	 * Puts a node for every program asked into prgGraphNodes (by database id as text), then
	 * walks callees (forward) and callers (backward) up to limit levels (null: no limit); the
	 * nodes of the last level walked are marked not expanded. With resources, it adds the records
	 * and sets that the programs use.
	 * @param prgInfos program type by database id; prgs names by database id
	 */
	public void buildGraph(Map<String, String> prgInfos, Map<Integer, String> prgs, Map<String, GraphNode> prgGraphNodes,
			Map<Integer, List<GraphNode>> resources, boolean forward, boolean backward, Integer limit, IProgressMonitor monitor) {
		EZSourceConnection conn = EZSourceConnection.forProject(project.getProjectName());
		Set<GraphNode> level = new HashSet<GraphNode>();
		for (String dbid : prgInfos.keySet()) {
			level.add(getProgramNode(prgGraphNodes, dbid, prgs.get(Integer.valueOf(dbid)), prgInfos.get(dbid)));
		}
		Set<GraphNode> all = new HashSet<GraphNode>(level);
		for (int i = 0; !level.isEmpty() && (limit == null || i < limit.intValue()); i++) {
			Set<GraphNode> next = new HashSet<GraphNode>();
			if (forward) {
				next.addAll(addCalls(conn, CG_Callees_SP_Name, level, prgGraphNodes, true, monitor));
			}
			if (backward) {
				next.addAll(addCalls(conn, CG_Callers_SP_Name, level, prgGraphNodes, false, monitor));
			}
			next.removeAll(all);
			all.addAll(next);
			level = next;
		}
		for (GraphNode node : level) {
			node.addProperty(NOT_EXPANDED, Boolean.TRUE);
		}

		if (resources != null) {
			// rows: 0 program id, 1 resource name, 2 resource type, 3 statement type
			for (String[] row : query(conn, CG_Resources_SP_Name, all, monitor)) {
				GraphNode resource = handleResource(row[1], Integer.valueOf(row[2]), resources);
				prgGraphNodes.get(row[0]).addCallee(resource, row[3]);
			}
		}
	}

	/**
	 * Rows: 0 id asked, 1 other program's id, 2 its name, 3 its type, 4 statement type.
	 * @return the programs found
	 */
	private Set<GraphNode> addCalls(EZSourceConnection conn, String spName, Set<GraphNode> nodes, Map<String, GraphNode> prgGraphNodes,
			boolean callees, IProgressMonitor monitor) {
		Set<GraphNode> found = new HashSet<GraphNode>();
		for (String[] row : query(conn, spName, nodes, monitor)) {
			GraphNode node = prgGraphNodes.get(row[0]);
			GraphNode other = getProgramNode(prgGraphNodes, row[1], row[2], row[3]);
			if (callees) {
				node.addCallee(other, row[4]);
			} else {
				other.addCallee(node, row[4]);
			}
			found.add(other);
		}
		return found;
	}

	private String[][] query(EZSourceConnection conn, String spName, Set<GraphNode> nodes, IProgressMonitor monitor) {
		Set<Integer> ids = new HashSet<Integer>();
		for (GraphNode node : nodes) {
			ids.add(node.getId());
		}
		stopCode.run();
		String[][] rows = Utils.runStoredProcedure(conn, spName, null, ids, EZSourceDataType.Integer, monitor);
		stopCode.run();
		return rows;
	}

	private GraphNode getProgramNode(Map<String, GraphNode> prgGraphNodes, String dbid, String name, String type) {
		GraphNode node = prgGraphNodes.get(dbid);
		if (node == null) {
			String prgType = com.ez.mainframe.data.utils.Utils.filterNullValue(type);
			node = new GraphNode(Integer.valueOf(dbid), name, prgType == null ? 0 : Integer.valueOf(prgType));
			prgGraphNodes.put(dbid, node);
		}
		return node;
	}

	/**
	 * @param resources resource nodes by type; may be null
	 * @return the resource node of that name and type from resources, or a new one added to them
	 */
	public GraphNode handleResource(String name, Integer type, Map<Integer, List<GraphNode>> resources) {
		List<GraphNode> known = new ArrayList<GraphNode>();
		if (resources != null) {
			known = resources.computeIfAbsent(type, t -> new ArrayList<GraphNode>());
		}
		for (GraphNode node : known) {
			if (node.getName().equals(name)) {
				return node;
			}
		}
		GraphNode node = new GraphNode(RESOURCE_IDS.decrementAndGet(), name, type);
		known.add(node);
		return node;
	}

	/**
	 * Draws the calls reached from start into the graph; a program without calls adds nothing. A
	 * node already in tsnodes (by node id) is reused; a new one goes into tsnodes and into the
	 * level of its distance from start.
	 */
	public void createTreeGraph(TSEGraphManager manager, TSEGraph graph, GraphNode start, int layer,
			Map<LevelObject, List<TSENode>> levels, Map<Integer, TSENode> tsnodes) {
		Map<GraphNode, Integer> depths = new HashMap<GraphNode, Integer>();
		depths.put(start, 0);
		Queue<GraphNode> toDraw = new LinkedList<GraphNode>();
		toDraw.add(start);
		while (!toDraw.isEmpty()) {
			stopCode.run();
			GraphNode node = toDraw.poll();
			int depth = depths.get(node) + 1;
			for (GraphNode callee : node.getCallees().keySet()) {
				drawCall(manager, graph, node, callee, layer + depths.get(node), layer + depth, levels, tsnodes);
				if (depths.putIfAbsent(callee, depth) == null) {
					toDraw.add(callee);
				}
			}
			for (GraphNode caller : node.getCallers()) {
				drawCall(manager, graph, caller, node, layer + depth, layer + depths.get(node), levels, tsnodes);
				if (depths.putIfAbsent(caller, depth) == null) {
					toDraw.add(caller);
				}
			}
		}
	}

	private void drawCall(TSEGraphManager manager, TSEGraph graph, GraphNode caller, GraphNode callee, int callerLevel, int calleeLevel,
			Map<LevelObject, List<TSENode>> levels, Map<Integer, TSENode> tsnodes) {
		TSENode from = getOrCreateTSNode(manager, graph, caller, callerLevel, levels, tsnodes);
		TSENode to = getOrCreateTSNode(manager, graph, callee, calleeLevel, levels, tsnodes);
		String stmtType = caller.getCallees().get(callee);
		for (TSEEdge edge : from.outEdges()) {
			if (edge.getTargetNode() == to && Objects.equals(stmtType, edge.getAttributeValue("STMT_TYPE"))) {
				return;
			}
		}
		TSEEdge edge = manager.getEdgeBuilder().addEdge(manager, from, to);
		edge.setAttribute("STMT_TYPE", stmtType);
	}

	@SuppressWarnings("unchecked")
	private TSENode getOrCreateTSNode(TSEGraphManager manager, TSEGraph graph, GraphNode node, int level,
			Map<LevelObject, List<TSENode>> levels, Map<Integer, TSENode> tsnodes) {
		TSENode tsNode = tsnodes.get(node.getId());
		if (tsNode != null) {
			return tsNode;
		}
		CallgraphNodeLegendInfo legend = CallgraphNodeLegendInfo.forType(node.getType());
		tsNode = manager.getNodeBuilder().addNode(graph);
		tsNode.setName(node.getName());
		tsNode.setAttribute("class_name", legend.getNodeTypeClass());
		tsNode.setAttribute("uiImage", LoadTSESVGImage.loadImage(LoadSVGImages.class, legend.getGraphImagePath()));
		tsNode.setAttribute("Fill_Color", legend.getTSEColor());
		tsNode.setAttribute("RESOURCE_TYPE", String.valueOf(node.getType()));
		tsNode.setAttribute("level", level);
		if (node.getProperty(NOT_EXPANDED) != null) {
			tsNode.setAttribute(NOT_EXPANDED, Boolean.TRUE);
			tsNode.setAttribute("Text_Color", TSEColor.darkRed);
		}
		tsnodes.put(node.getId(), tsNode);
		levels.computeIfAbsent(new LevelObject(level), l -> new ArrayList<TSENode>()).add(tsNode);

		// the model hands its legend set and inventory on through the manager
		Set<IGraphNodeLegendInfo> legendSet = (Set<IGraphNodeLegendInfo>) manager.getAttributeValue("node types set for legend");
		if (legendSet != null) {
			legendSet.add(legend);
		}
		Map<String, Object> inventory = (Map<String, Object>) manager.getAttributeValue("outForGISV");
		if (inventory != null) {
			((Set<TSENode>) inventory.computeIfAbsent(legend.getLegendLabel(), k -> new HashSet<TSENode>())).add(tsNode);
		}
		return tsNode;
	}
}
