package com.ez.cobol.callgraph;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.mainframe.generator.EZObjectTypeGeneratorForMainframe;
import com.ez.mainframe.model.Direction;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the call graph models: the drawn graph, its levels, inventory and legend sets, and
 * the style the nodes are drawn in.
 */
public class CallGraphModel {
	protected TSEGraph graph;
	protected TSEGraphManager graphManager;
	protected Direction direction;
	protected Integer limit;
	/** The open project, when the model was made. */
	protected String ezsourcePrj;
	/** Inventory: drawn nodes by category. */
	protected Map<String, Object> outForGISV = new HashMap<String, Object>();
	protected Map<LevelObject, List<TSENode>> tsNodeLevels = new HashMap<LevelObject, List<TSENode>>();
	/** 2 draws nodes as SVG images. */
	protected int uiStyle;
	protected final Set<IGraphNodeLegendInfo> nodeTypesSetForLegend = new LinkedHashSet<IGraphNodeLegendInfo>();
	protected final Set<IGraphEdgeLegendInfo> edgeTypesSetForLegend = new LinkedHashSet<IGraphEdgeLegendInfo>();

	public CallGraphModel(AnalysisGraphManager graphManager, Direction direction, Integer limit) {
		this.graphManager = graphManager;
		this.direction = direction;
		this.limit = limit;
		EZSourceConnection project = EZSourceConnection.getOpenProject();
		this.ezsourcePrj = project == null ? null : project.getProjectName();
	}

	/**
	 * @param needTS unused: this model always draws
	 */
	public CallGraphModel(AnalysisGraphManager graphManager, Direction direction, Integer limit, boolean needTS) {
		this(graphManager, direction, limit);
	}

	public TSEGraph getGraph() {
		return graph;
	}

	public void setUiStyle(int uiStyle) {
		this.uiStyle = uiStyle;
	}

	/**
	 * @return the object type of a call graph node by its RESOURCE_TYPE, or null when it has none
	 */
	public EZObjectType getApplicableInputType(TSNode gNode) {
		Object type = gNode.getAttributeValue("RESOURCE_TYPE");
		if (type == null) {
			return null;
		}
		EZObjectType res = EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(Integer.valueOf((String) type));
		res.setName(gNode.getName());
		return res;
	}

	/**
	 * Nodes added from now on start in the current style.
	 */
	public void updateDrawing() {
		graphManager.getNodeBuilder().setAttribute("uiStyle", uiStyle == 2 ? "svg" : "!svg");
	}
}
