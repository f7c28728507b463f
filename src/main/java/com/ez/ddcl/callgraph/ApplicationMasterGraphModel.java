/*
 * Builds an application master diagram on a Tom Sawyer graph and can extend it with program call
 * trees. initGraph resets the per-graph state. computeCg runs a CallGraphBuilder over a program
 * map and hands prgGraphNodes to it. loadGraph then walks the input nodes breadth-first, creating
 * one TS node per AM node and one edge per relation, reusing edges where allowed. When programs is
 * not empty, loadGraph hands records, sets and known programs to drawCg, so the call trees join
 * nodes already drawn; that step needs the cgBuilder from an earlier computeCg. Node styling,
 * legend inventory and entity IDs are set as each node is created, the per-type node lists feed
 * applySeparationConstraint, and writeGraphToFile dumps nodes and edges as sorted text.
 */
package com.ez.ddcl.callgraph;

import com.ez.cobol.callgraph.CallGraphBuilder;
import com.ez.cobol.callgraph.CallGraphModel;
import com.ez.cobol.callgraph.CallgraphNodeLegendInfo;
import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.nodes.MainframeSourceNode;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ddcl.callgraph.nodes.AMCobol;
import com.ez.ddcl.callgraph.nodes.AMNodesFactory;
import com.ez.ddcl.callgraph.nodes.AMSCL;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.generator.EZObjectTypeGeneratorForMainframe;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProgramType;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSRecordIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSSetIDSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.drawing.TSDGraph;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.service.TSServiceInputData;
import com.tomsawyer.service.layout.TSLayoutInputTailor;

import images.LoadSVGImageClsLoader;
import images.LoadSVGImages;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State below lives across initGraph, computeCg and loadGraph calls; initGraph clears most of it
 * but leaves programs, inputAMNodes and cgBuilder as they are.
 */
public class ApplicationMasterGraphModel extends CallGraphModel {

	public static final String COPYRIGHT = //
			"\n\nLicensed Materials - Property of Acme Software\n" + //
					"5737-B16\n" + //
					"\u00a9 Copyright Acme Software 2003, 2016.\n" + //
					"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //
					"restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationMasterGraphModel.class);

	/**
	 * Edge attribute key under which getOrCreateEdge stores an edge's AMEdgeLegendInfo; it is read
	 * back to decide whether an existing edge of the same kind may be reused.
	 */
	public static String EDGE_TYPE_INFO_KEY = "edgeTypeInfo";

	/**
	 * Roots of the breadth-first walk in loadGraph; it must be set through setInputNodes first,
	 * and only its values are used.
	 */
	private Map<Integer, AMBaseNode> inputAMNodes;

	/**
	 * Callgraph nodes keyed by the decimal string of a program database ID, the form prepare4PrgCg
	 * and drawCg look up; computeCg passes this map to the CallGraphBuilder.
	 */
	private Map<String, GraphNode> prgGraphNodes = new HashMap<String, GraphNode>();

	/**
	 * Program database ID to a triplet of name, program type and source selection. computeCg takes
	 * such a map as a parameter, while drawCg and fillEntityId read this field. A non-null third
	 * value marks the program as having a source occurrence.
	 */
	Map<Integer, Triplet<String, String, TextSelectionInFile>> programs = new HashMap<Integer, Triplet<String, String, TextSelectionInFile>>();

	/**
	 * Replaced by each computeCg call that has programs; loadGraph uses it to register records and
	 * sets, and drawCg uses it to draw program trees.
	 */
	private CallGraphBuilder cgBuilder;

	/**
	 * Callgraph node ID to the TS node drawn for that program by the application master walk,
	 * filled by prepare4PrgCg; drawCg uses it as the first level and to attach source references.
	 */
	private Map<Integer, TSENode> prgTSNodes = new HashMap<Integer, TSENode>();

	/**
	 * Per-type buckets filled by getOrCreateTSNode and used by applySeparationConstraint;
	 * loadGraph also reads recordNodes and setNodes to register resources with the builder.
	 */
	private List<TSENode> reportPrgNodes = new ArrayList<TSENode>();
	private List<TSENode> batchPrgNodes = new ArrayList<TSENode>();
	private List<TSENode> fileNodes = new ArrayList<TSENode>();
	private List<TSENode> exchangeNodes = new ArrayList<TSENode>();
	private List<TSENode> componentNodes = new ArrayList<TSENode>();
	private List<TSENode> recordNodes = new ArrayList<TSENode>();
	private List<TSENode> setNodes = new ArrayList<TSENode>();
	private List<TSENode> dialogueNodes = new ArrayList<TSENode>();
	private List<TSENode> moduleNodes = new ArrayList<TSENode>();

	/**
	 * Resource map shared with the CallGraphBuilder; computeCg keeps or creates it when resources
	 * should carry over and sets it to null otherwise, and initGraph resets it too.
	 */
	Map<Integer, List<GraphNode>> resources = null;


	public ApplicationMasterGraphModel(AnalysisGraphManager graphManager, Direction direction, Integer limit) {
		super(graphManager, direction, limit);
	}

	public ApplicationMasterGraphModel(AnalysisGraphManager graphManager, Direction direction, Integer limit, boolean needTS) {
		super(graphManager, direction, limit, needTS);
	}

	public void setInputNodes(Map<Integer, AMBaseNode> inputAMNodes) {
		// The map itself is kept, not a copy, so changes made to it later show in the next
		// loadGraph.
		this.inputAMNodes = inputAMNodes;
	}

	/**
	 * Must run before loadGraph: it empties every per-graph list and map, so nodes of an earlier
	 * graph are not bucketed, constrained or listed again.
	 */
	public void initGraph() {
		graph = ((AnalysisGraphManager)graphManager).addGraph();
		graphManager.getNodeBuilder().setResizability(3);
		outForGISV.clear();
		// drawCg numbers its new level by the size of this map, so after a reset the program level
		// is 0.
		tsNodeLevels = new HashMap<LevelObject, List<TSENode>>();

		prgTSNodes.clear();
		reportPrgNodes.clear();
		batchPrgNodes.clear();
		exchangeNodes.clear();
		componentNodes.clear();
		fileNodes.clear();
		recordNodes.clear();
		setNodes.clear();
		dialogueNodes.clear();
		moduleNodes.clear();
		prgGraphNodes.clear();
		resources = null;

		// uiStyle 2 selects SVG rendering for the builder; setNodeUI(TSENode) repeats the same
		// test per node.
		if (uiStyle == 2) {
			graphManager.getNodeBuilder().setAttribute("uiStyle", "svg");
		} else {
			graphManager.getNodeBuilder().setAttribute("uiStyle", "!svg");
		}

		// The legend sets are cleared in place and registered again on the manager, so readers on
		// the manager side see the very sets this model keeps adding to.
		nodeTypesSetForLegend.clear();
		graphManager.setAttribute("node types set for legend", nodeTypesSetForLegend);
		edgeTypesSetForLegend.clear();
		graphManager.setAttribute("edge types set for legend", edgeTypesSetForLegend);
	}

	public void loadGraph(IProgressMonitor pmonitor) {
		// Only drawCg receives this monitor; the breadth-first walk itself reports no progress.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ApplicationMasterGraphModel.class, "loading.graph"));

		// toExpand is reset for each root, but visitedComponents and allTSNodes are shared across
		// roots, so a node reachable from two inputs is drawn once and expanded once. AMBaseNode
		// equality decides what counts as the same node.
		Queue<AMBaseNode> toExpand = new LinkedList<AMBaseNode>();
		Map<AMBaseNode, TSENode> allTSNodes = new HashMap<AMBaseNode, TSENode>();
		Set<AMBaseNode> visitedComponents = new HashSet<AMBaseNode>();
		for (AMBaseNode sn : inputAMNodes.values()) {
			toExpand.clear();
			toExpand.add(sn);

			while (!toExpand.isEmpty()) {

				AMBaseNode cNode = toExpand.poll();
				// Each relation queues all its targets, so a node can be queued several times; the
				// check happens when polling rather than when adding.
				if (visitedComponents.contains(cNode)) {
					continue;
				}
				visitedComponents.add(cNode);
				// A node may already have a TS node from being the target of an earlier relation,
				// and getOrCreateTSNode returns that one.
				TSENode tsNode = getOrCreateTSNode(cNode, allTSNodes);
				makeNodeRelationship(cNode, tsNode, allTSNodes, toExpand);
			}
		}

		// callgraph
		if (programs != null && programs.size() > 0) {
			LOGGER.debug("start callgraph on programs");

			Map<Integer, TSENode> tsnodes = new HashMap<>();
			// register records and sets as resources of the callgraph
			for (TSENode node : recordNodes) {
				GraphNode gn = cgBuilder.handleResource(node.getText(), 75, resources);
				tsnodes.put(gn.getId(), node);
			}
			for (TSENode node : setNodes) {
				GraphNode gn = cgBuilder.handleResource(node.getText(), 76, resources);
				tsnodes.put(gn.getId(), node);
			}
			// Program entries are added last, so a program wins if its callgraph ID equals a
			// resource's.
			tsnodes.putAll(prgTSNodes);

			drawCg(monitor, programs.keySet(), tsnodes);
		}
	}

	/**
	 * Draws one edge per related node for each relation key and queues all related nodes; a node
	 * without relations only keeps its own TS node.
	 */
	private void makeNodeRelationship(AMBaseNode node, TSENode tsNode, Map<AMBaseNode, TSENode> allTSNodes, Queue<AMBaseNode> toExpand) {
		if (!node.hasRelations()) {
			return;
		}

		TSEdgeBuilder edgeBuilder = graphManager.getEdgeBuilder();
		for (ComponentRelationship key : node.getRelationKeys()) {
			List<AMBaseNode> components = node.getNodes(key);
			for (AMBaseNode rNode : components) {
				TSENode rTSNode = getOrCreateTSNode(rNode, allTSNodes);
				// keepLinkDirection decides whether the edge runs from this node to the related
				// one or the reverse; e.g. when it is false, a relation from A to B is drawn B ->
				// A.
				TSENode from = key.keepLinkDirection() ? tsNode : rTSNode;
				TSENode to = key.keepLinkDirection() ? rTSNode : tsNode;

				// create edges
				String nodeKey = AMNodesFactory.makeElemNodeKey(rNode.getID(), rNode.getAMType(), rNode.getName());
				String relKey = AMNodesFactory.getEdgeSrcInfoKey(nodeKey);
				Object edgeSourceInfoObj = node.getProperty(relKey);
				if (edgeSourceInfoObj == null) {
					nodeKey = AMNodesFactory.makeElemNodeKey(node.getID(), node.getAMType(), node.getName());
					relKey = AMNodesFactory.getEdgeSrcInfoKey(nodeKey);
					edgeSourceInfoObj = rNode.getProperty(relKey);
				}
				// Two shapes are accepted: a map from edge-type name to selections, from which
				// this relation's type is picked, or a plain set. When the value is neither shape,
				// the edge is drawn without source info.
				if (edgeSourceInfoObj instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<String, Set<TextSelectionInFile>> edgeSrcInfoMap = (Map<String, Set<TextSelectionInFile>>) edgeSourceInfoObj;
					Set<TextSelectionInFile> st = edgeSrcInfoMap.get(key.getEdgeTypeInfo().name());
					TSEEdge edge = getOrCreateEdge(edgeBuilder, from, to, key.getEdgeTypeInfo(), st);
					// When getOrCreateEdge reuses an edge, these properties replace those of the
					// relation that drew it first, while its FILE set keeps the union of both.
					edge.setAttribute("Application_Master_Edge", new AMEdgeProperties(key.toString(), st));
				} else if (edgeSourceInfoObj instanceof Set) {
					@SuppressWarnings("unchecked")
					Set<TextSelectionInFile> st = (Set<TextSelectionInFile>) edgeSourceInfoObj;
					TSEEdge edge = getOrCreateEdge(edgeBuilder, from, to, key.getEdgeTypeInfo(), st);
					edge.setAttribute("Application_Master_Edge", new AMEdgeProperties(key.toString(), st));
				} else {
					TSEEdge edge = getOrCreateEdge(edgeBuilder, from, to, key.getEdgeTypeInfo(), null);
					edge.setAttribute("Application_Master_Edge", new AMEdgeProperties(key.toString(), null));
				}
			}
			// Related nodes are queued even if already visited; the visited check in loadGraph
			// drops them when polled.
			toExpand.addAll(components);
		}

	}

	/**
	 * Returns the TS node already made for this AM node, or creates, styles, registers and buckets
	 * a new one; the order of the attribute steps matters because setNodeUI reads attributes set
	 * here.
	 */
	private TSENode getOrCreateTSNode(AMBaseNode node, Map<AMBaseNode, TSENode> allTSNodes) {
		String name = node.getName();
		Integer type = node.getAMType();

		TSENode tsNode = allTSNodes.get(node);
		if (tsNode == null) {
			tsNode = graphManager.getNodeBuilder().addNode(graph);
			tsNode.setName(name);
			tsNode.setTooltipText(name);
			// Must be set before setNodeUI: prepare4PrgCg, called from it for program types, reads
			// this attribute to get the AM node's ID, and getApplicableInputType reads it too.
			tsNode.setAttribute("Application_Master_Node", node);
			
			// Input nodes take precedence: a node flagged both ways gets only the input flag and
			// blue text.
			if (node.getProperty("node is input for callgraph") != null) {
				tsNode.setAttribute("node is input for callgraph", Boolean.TRUE);
				tsNode.setAttribute("Text_Color", TSEColor.blue);
				
			} else if (node.getProperty("node is not expanded in callgraph") != null) {
				tsNode.setAttribute("node is not expanded in callgraph", Boolean.TRUE);
				tsNode.setAttribute("Text_Color", TSEColor.darkRed);
			}
			

			// go to source
			TextSelectionInFile srcInfo = (TextSelectionInFile) node.getProperty("FILE");
			if (srcInfo != null) {
				tsNode.setAttribute("GOTOSOURCE", Boolean.TRUE);
				// The single selection is wrapped in a set so node FILE attributes have the same
				// shape as edge ones, which writeGraphToFile reads as a set.
				Set<TextSelectionInFile> st = new HashSet<TextSelectionInFile>();
				st.add(srcInfo);
				tsNode.setAttribute("FILE", st);
			} else {
				LOGGER.info("node without srcInfo: {} (type: {})", name, type);
			}
			
			//entity id
			fillEntityId(node);
			
			//file is report when is 'called' by Report-program and is LISTING FILE
			tsNode.setAttribute("file is report when is 'called' by Report-program and is LISTING FILE", node.getProperty("file is report when is 'called' by Report-program and is LISTING FILE"));

			setNodeUI(tsNode, type, true);

			allTSNodes.put(node, tsNode);

			// Only these types are bucketed; program, screen and other types stay out of the
			// separation constraints.
			switch (type) {
			case 12:
				fileNodes.add(tsNode);
				break;

			case 3:
				recordNodes.add(tsNode);
				break;
			case 10:
				setNodes.add(tsNode);
				break;
			case 27:
				reportPrgNodes.add(tsNode);
				break;
			case 28:
				batchPrgNodes.add(tsNode);
				break;
			case 26:
				dialogueNodes.add(tsNode);
				break;
			case 16:
				exchangeNodes.add(tsNode);
				break;
			case 11:
				componentNodes.add(tsNode);
				break;
			case 4:
				moduleNodes.add(tsNode);
				break;
			}
		}
		return tsNode;
	}

	/**
	 * Builds an EZEntityID from the project segment, an optional IDMS record or set segment, then
	 * the element segment; a node without an ID gets none and so is left to the base class in
	 * getApplicableInputType.
	 */
	private void fillEntityId(AMBaseNode res) {
		
		EZSegment ezsourceElement = null;
		EZSegment ezsourceRecord = null;
		if((res instanceof AMSCL) || (res instanceof AMCobol)){
			if(res.getID() != null){
				Triplet<String, String, TextSelectionInFile> triplet = programs.get(res.getID());
				// occur is true only when programs holds the ID with a source selection; e.g. an
				// ID missing from programs gives false.
				Boolean occur = triplet != null && triplet.getThird() != null;
				// Program AM types are negative and are negated here, so e.g. an AM type of -13 is
				// stored as 13, the same positive value prepare4PrgCg receives.
				ezsourceElement = new EZSourceProgramIDSg(res.getName(), res.getID(), -res.getAMType(), occur);
				// SCL programs also carry the ancestor's name and program ID taken from node
				// properties.
				if(res.getProperty("is a scl program") != null){
					
					((EZSourceProgramIDSg) ezsourceElement).setAncestorName((String) res.getProperty("ANCESTOR_NAME"));
					((EZSourceProgramIDSg) ezsourceElement).setAncestorId((Integer) res.getProperty("ANCESTOR_PRG_ID"));
				}
			}
		} else {
			if(res.getID() != null){
				ezsourceElement = new EZSourceDDCLElementIDSg(res.getName(), res.getAMType(), res.getID());
				// Records (type 3) and sets (type 10) get an extra IDMS segment, placed between
				// the project and element segments below.
				if (3 == res.getAMType()) {
					ezsourceRecord = new EZSourceIDMSRecordIDSg(res.getName());
				} else if (10 == res.getAMType()) {
					ezsourceRecord = new EZSourceIDMSSetIDSg(res.getName());
				}
			}
		}
		
		
		if (ezsourceElement != null) {
			EZEntityID id = new EZEntityID();
			EZSourceProjectIDSg prjSg = new EZSourceProjectIDSg(ezsourcePrj);

			id.addSegment(prjSg);
			if (ezsourceRecord != null) {
				id.addSegment(ezsourceRecord);
			}
			
			id.addSegment(ezsourceElement);
			res.setEZEntityID(id);
		}
	}

	/**
	 * Returns an edge from 'from' to 'to', merging sourceInfos into its FILE set. For CHANGES,
	 * SELECTION, SINGULAR_VIEW, OUTPUT and VIEW an existing edge is reused only if its stored type
	 * is the same, so parallel edges of different such types can exist; for any other type the
	 * first edge between the pair is reused whatever its type.
	 */
	private TSEEdge getOrCreateEdge(TSEdgeBuilder edgeBuilder, TSENode from, TSENode to, AMEdgeLegendInfo edgeTypeInfo, Set<TextSelectionInFile> sourceInfos) {
		TSEEdge edge = null;

		List<TSEEdge> outs = from.outEdges();
		for (TSEEdge ed : outs) {
			boolean sameEdge = false;
			if (!ed.getTargetNode().equals(to)) {
				continue;
			}
			switch (edgeTypeInfo) {
			case CHANGES:
			case SELECTION:
			case SINGULAR_VIEW:
			case OUTPUT:
			case VIEW:
				if (edgeTypeInfo.equals(ed.getAttributeValue(EDGE_TYPE_INFO_KEY))) {
					sameEdge = true;
				}
				break;
			default:
				sameEdge = true;
			}
			if (sameEdge) {
				edge = ed;
				LOGGER.debug("Edge already drawn from {} to {}", from.getName(), to.getName());
				break;
			}
		}

		if (edge == null) {
			edge = edgeBuilder.addEdge(graphManager, from, to);
			// Color and type are written only on creation, so a reused edge keeps those of its
			// first creator.
			edge.setAttribute("Color", edgeTypeInfo.getTSEColor());
			edge.setAttribute(EDGE_TYPE_INFO_KEY, edgeTypeInfo);
		}

		// add to inventory
		edgeTypesSetForLegend.add(edgeTypeInfo);

		if (sourceInfos == null || sourceInfos.isEmpty()) {
			LOGGER.warn("no src for edge: {} -> {}", from.getName(), to.getName());
		} else {

			edge.setAttribute("GOTOSOURCE", Boolean.TRUE);
			// add multi source information support
			@SuppressWarnings("unchecked")
			Set<TextSelectionInFile> infos = (HashSet<TextSelectionInFile>) edge.getAttributeValue("FILE");
			if (infos == null) {
				infos = new HashSet<TextSelectionInFile>();
				edge.setAttribute("FILE", infos);
			}
			infos.addAll(sourceInfos);

		}

		return edge;
	}

	/**
	 * Styles a node by type code: legend class, SVG image, fill and text colors and legend entry,
	 * and for program types -19, -13 and -1 callgraph preparation with the type negated. A code
	 * with no case leaves the node unstyled and, when addToInventory is true, passes a null label
	 * to putEntriesInGISV.
	 */
	public void setNodeUI(TSENode tsNode, Integer typeId, boolean addToInventory) {
		TSESVGImage svgimage = null;
		String inventoryLbl = null;

		switch (typeId) {
		case -19:
		case -13:
			tsNode.setAttribute("class_name", CallgraphNodeLegendInfo.SCL.getNodeTypeClass());
			// SCL, UNKNOWN and COBOL images load through LoadSVGImages; every other type below
			// uses LoadSVGImageClsLoader.
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.SCL.getGraphImagePath());
			setNodeUI(tsNode, svgimage, CallgraphNodeLegendInfo.SCL.getTSEColor());
			// Negating gives the positive program type, e.g. -13 becomes 13, which prepare4PrgCg
			// compares with the ProgramType IDs.
			prepare4PrgCg(tsNode, -typeId);
			inventoryLbl = CallgraphNodeLegendInfo.SCL.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.SCL);
			break;
		case 0:
			tsNode.setAttribute("class_name", CallgraphNodeLegendInfo.UNKNOWN.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.UNKNOWN.getGraphImagePath());
			setNodeUI(tsNode, svgimage, CallgraphNodeLegendInfo.UNKNOWN.getTSEColor());
			inventoryLbl = CallgraphNodeLegendInfo.UNKNOWN.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.UNKNOWN);
			break;
		case -1:

			tsNode.setAttribute("class_name", CallgraphNodeLegendInfo.COBOL.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.COBOL.getGraphImagePath());
			setNodeUI(tsNode, svgimage, CallgraphNodeLegendInfo.COBOL.getTSEColor(), TSEColor.white);
			prepare4PrgCg(tsNode, -typeId);
			inventoryLbl = CallgraphNodeLegendInfo.COBOL.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.COBOL);
			break;
		case 3:

			tsNode.setAttribute("class_name", CallgraphNodeLegendInfo.IDMSX_RECORD.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, CallgraphNodeLegendInfo.IDMSX_RECORD.getGraphImagePath());
			setNodeUI(tsNode, svgimage, CallgraphNodeLegendInfo.IDMSX_RECORD.getTSEColor());
			inventoryLbl = CallgraphNodeLegendInfo.IDMSX_RECORD.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.IDMSX_RECORD);
			break;
		case 10:

			tsNode.setAttribute("class_name", CallgraphNodeLegendInfo.IDMSX_SET.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, CallgraphNodeLegendInfo.IDMSX_SET.getGraphImagePath());
			setNodeUI(tsNode, svgimage, CallgraphNodeLegendInfo.IDMSX_SET.getTSEColor());
			inventoryLbl = CallgraphNodeLegendInfo.IDMSX_SET.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.IDMSX_SET);
			break;
		case 28:
			tsNode.setAttribute("class_name", AMNodeLegendInfo.BATCH_PROGRAM.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.BATCH_PROGRAM.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.BATCH_PROGRAM.getTSEColor());
			inventoryLbl = AMNodeLegendInfo.BATCH_PROGRAM.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.BATCH_PROGRAM);
			break;
		case 27:
			tsNode.setAttribute("class_name", AMNodeLegendInfo.REPORT_PROGRAM.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.REPORT_PROGRAM.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.REPORT_PROGRAM.getTSEColor());
			inventoryLbl = AMNodeLegendInfo.REPORT_PROGRAM.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.REPORT_PROGRAM);
			break;
		case 12:
			// A file is drawn as a report only when the flag attribute exists and is true; the
			// inner break leaves the switch, otherwise control goes on to the plain file styling
			// below.
			if(tsNode.hasAttribute("file is report when is 'called' by Report-program and is LISTING FILE"))
			{
				if((Boolean)tsNode.getAttributeValue("file is report when is 'called' by Report-program and is LISTING FILE"))
				{
					tsNode.setAttribute("class_name", AMNodeLegendInfo.REPORT.getNodeTypeClass());
					svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.REPORT.getGraphImagePath());
					setNodeUI(tsNode, svgimage, AMNodeLegendInfo.REPORT.getTSEColor());
					inventoryLbl = AMNodeLegendInfo.REPORT.getLegendLabel();

					// add to inventory
					nodeTypesSetForLegend.add(AMNodeLegendInfo.REPORT);
					break;
				}
			}
			tsNode.setAttribute("class_name", AMNodeLegendInfo.FILE.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.FILE.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.FILE.getTSEColor());
			inventoryLbl = AMNodeLegendInfo.FILE.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.FILE);
			break;
		case 26:
			tsNode.setAttribute("class_name", AMNodeLegendInfo.DIALOGUE.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.DIALOGUE.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.DIALOGUE.getTSEColor(), TSEColor.white);
			inventoryLbl = AMNodeLegendInfo.DIALOGUE.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.DIALOGUE);
			break;
		case 14:
			tsNode.setAttribute("class_name", AMNodeLegendInfo.SCREEN.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.SCREEN.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.SCREEN.getTSEColor(), TSEColor.white);
			inventoryLbl = AMNodeLegendInfo.SCREEN.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.SCREEN);
			break;
		case 16:
			tsNode.setAttribute("class_name", AMNodeLegendInfo.EXCHANGE.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.EXCHANGE.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.EXCHANGE.getTSEColor(), TSEColor.white);
			inventoryLbl = AMNodeLegendInfo.EXCHANGE.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.EXCHANGE);
			break;
		case 24:
			tsNode.setAttribute("class_name", AMNodeLegendInfo.TP_SERVICE.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.TP_SERVICE.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.TP_SERVICE.getTSEColor(), TSEColor.white);
			inventoryLbl = AMNodeLegendInfo.TP_SERVICE.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.TP_SERVICE);
			break;
		case 25:
			tsNode.setAttribute("class_name", AMNodeLegendInfo.APPLICATION.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.APPLICATION.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.APPLICATION.getTSEColor());
			inventoryLbl = AMNodeLegendInfo.APPLICATION.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.APPLICATION);
			break;
		case 11:

			tsNode.setAttribute("class_name", AMNodeLegendInfo.COMPONENT.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.COMPONENT.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.COMPONENT.getTSEColor());
			inventoryLbl = AMNodeLegendInfo.COMPONENT.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.COMPONENT);
			break;
		case 4:

			tsNode.setAttribute("class_name", AMNodeLegendInfo.MODULE.getNodeTypeClass());
			svgimage = LoadTSESVGImage.loadImage(LoadSVGImageClsLoader.class, AMNodeLegendInfo.MODULE.getGraphImagePath());
			setNodeUI(tsNode, svgimage, AMNodeLegendInfo.MODULE.getTSEColor(), TSEColor.white);
			inventoryLbl = AMNodeLegendInfo.MODULE.getLegendLabel();

			// add to inventory
			nodeTypesSetForLegend.add(AMNodeLegendInfo.MODULE);
			break;
		}

		// With addToInventory false only the look changes and the node stays out of outForGISV.
		if(addToInventory)
		putEntriesInGISV(inventoryLbl, tsNode);
	}

	private void setNodeUI(TSENode node, TSESVGImage svgimage, TSEColor fillColor) {
		setNodeUI(node, svgimage, fillColor, null);
	}

	/**
	 * textColor may be null; it is kept under Color, and setNodeUI(TSENode) uses it as text color
	 * only for non-SVG nodes.
	 */
	private void setNodeUI(TSENode node, TSESVGImage svgimage, TSEColor fillColor, TSEColor textColor) {
		node.setAttribute("uiImage", svgimage);
		node.setAttribute("Fill_Color", fillColor);
		// use for non-svg nodes, as the text color of the node
		node.setAttribute("Color", textColor);

		setNodeUI(node);
	}

	/**
	 * Recomputes rendering style and text color from the node's attributes, so it can be rerun
	 * after uiStyle changes. SVG needs both uiStyle 2 and an image; otherwise the stored Color, if
	 * any, becomes the text color. The callgraph flags are applied last, so their blue or dark red
	 * text overrides either style.
	 */
	public void setNodeUI(TSENode node){

		TSESVGImage img = (TSESVGImage)node.getAttributeValue("uiImage");
		if (uiStyle == 2 && img != null) {
			node.setAttribute("uiStyle", "svg");
			node.setAttribute("Text_Color", TSEColor.black);
		} else {
			node.setAttribute("uiStyle", "!svg");
			TSEColor color = (TSEColor) node.getAttributeValue("Color");
			if (color != null) {
				node.setAttribute("Text_Color", color);
			}
		}
		if(node.hasAttribute("node is input for callgraph"))
		{
			node.setAttribute("Text_Color", TSEColor.blue);
		}
		else if(node.hasAttribute("node is not expanded in callgraph"))
		{
			node.setAttribute("Text_Color", TSEColor.darkRed);			
		}
	
	}

	@SuppressWarnings("unchecked")
	private void putEntriesInGISV(String inventoryCategory, TSENode tsNode) {
		Set<TSENode> nodes = (Set<TSENode>) outForGISV.get(inventoryCategory);
		if (nodes == null) {
			nodes = new HashSet<TSENode>();
			outForGISV.put(inventoryCategory, nodes);
		}
		nodes.add(tsNode);
	}

	@Override
	public EZObjectType getApplicableInputType(TSNode gNode) {
		AMBaseNode amNode = (AMBaseNode) gNode.getAttributeValue("Application_Master_Node");
		if (amNode != null && amNode.getEntityID() != null) {
			Integer type = amNode.getAMType();
			EZObjectType res = null;
			if (3 == type) {
				res = EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(Integer.valueOf(75));
			} else if (10 == type) {
				res = EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(Integer.valueOf(76));
			} else {
				res = EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(type, "EZ_OBJECT_TYPE_FOR_DDCL_ELEMENT");
			}
			if (res != null) {
				EZEntityID id = amNode.getEntityID();
				res.setEntID(id);
				// The name is set only when the ID holds a DDCL element segment.
				EZSourceDDCLElementIDSg sg = (EZSourceDDCLElementIDSg) id.getSegment(EZSourceDDCLElementIDSg.class);
				if (sg != null) {
					res.setName(sg.getName());
				}
			}
			// Returns null when the generator makes no instance; the base class is not asked in
			// that case.
			return res;
		}
		return super.getApplicableInputType(gNode);
	}

	@Override
	public void updateDrawing() {
		// After the base update, restyles every node, hidden ones included, so the SVG or non-SVG
		// style and the callgraph text colors follow the current uiStyle.
		super.updateDrawing();

		// for all
		List<TSENode> nodes = graph.nodes();
		if (nodes != null) {
			for (TSENode node : nodes) {
				setNodeUI(node);
			}
		}

		TSDGraph hide = graph.hideOrHideFromGraph;
		if (hide != null) {
			nodes = hide.nodes();
			if (nodes != null) {
				for (TSENode node : nodes) {
					setNodeUI(node);
				}
			}
		}
	}

	/**
	 * Links a program TS node to its callgraph node: registers it in prgTSNodes under the
	 * callgraph ID, sets level 0 and records its program type. Nothing happens when the AM node
	 * has no ID or prgGraphNodes has no entry for it, so such programs miss drawCg's first level
	 * and source references.
	 */
	private void prepare4PrgCg(TSENode tsNode, Integer typeId) {
		AMBaseNode amNode = (AMBaseNode) tsNode.getAttributeValue("Application_Master_Node");
		if (amNode == null || amNode.getID() == null) {
			return;
		}

		GraphNode graphNode = prgGraphNodes.get(String.valueOf(amNode.getID()));
		if (graphNode == null) {
			return;
		}

		Integer graphnodeId = graphNode.getId();
		prgTSNodes.put(graphnodeId, tsNode);
		tsNode.setAttribute("level", 0);
		
		// Defaults to COBOL; e.g. a type equal to ProgramType.SCL's ID gives SCL.
		String programType = ProgramType.COBOL.toString();
		if(ProgramType.SCL.getProgramTypeId() == typeId){
			programType = ProgramType.SCL.toString();
		}
		else if(ProgramType.SCL_PROCEDURE.getProgramTypeId() == typeId){
			programType = ProgramType.SCL_PROCEDURE.toString();
		}
		tsNode.setAttribute("program_type", programType);
		tsNode.setAttribute("RESOURCE_TYPE", String.valueOf(typeId));
	}

	/**
	 * Runs a new CallGraphBuilder over the given programs, forward when isForward and backward
	 * otherwise, handing it prgGraphNodes and the resource map. An empty map leaves cgBuilder as
	 * it was, though the resource map is still reset.
	 */
	protected void computeCg(IProgressMonitor monitor, Map<Integer, Triplet<String, String, TextSelectionInFile>> programs, //
			boolean isForward, Integer cgLimitation, boolean continueWithResources) {
		// Passed to the builder as its stop check; it ends the build with
		// OperationCanceledException once the monitor is canceled.
		Runnable stopCode = new Runnable() {
			public void run() {
				if (monitor.isCanceled()) {
					throw new OperationCanceledException("action canceled on closed by OS");
				}
			}
		};

		LOGGER.debug("start program call graph in application master graph");

		Map<Integer,String> prgs = new HashMap<Integer, String>();
		// Keeping resources lets this run reuse the resource map of an earlier one; otherwise null
		// is passed to the builder.
		if (continueWithResources) {
			if (resources == null) {
				resources = new HashMap<>();
			}
		} else {
			resources = null;
		}

		Map<String, String> prgInfos = new HashMap<String, String>();
		// Splits each triplet: the name goes to prgs by ID, the program type to prgInfos under the
		// ID as a string, the same string form prepare4PrgCg and drawCg use on prgGraphNodes.
		for (Integer dbid : programs.keySet()) {
			Triplet<String, String, TextSelectionInFile> triplet = programs.get(dbid);
			prgs.put(dbid, triplet.getFirst());
			String prgType = triplet.getSecond();
			prgInfos.put(dbid.toString(), prgType);
		}

		if (!prgInfos.isEmpty()) {
			LOGGER.debug("build callgraph on {}", prgInfos.keySet());

			cgBuilder = new CallGraphBuilder(stopCode, new EZSourceProjectIDSg(ezsourcePrj));
			graphManager.setAttribute("outForGISV", outForGISV);

			SubMonitor pmonitor = SubMonitor.convert(monitor, 100);
			cgBuilder.buildGraph(prgInfos, prgs, prgGraphNodes, //
					resources, isForward, !isForward, cgLimitation, pmonitor.newChild(100));
			pmonitor.done();
		}
	}

	/**
	 * Draws the program call trees into the graph, starting from the given programs.
	 */
	private void drawCg(IProgressMonitor monitor, Set<Integer> prgSet, Map<Integer, TSENode> tsnodes) {
		// The new level's index is the number of levels so far, 0 after initGraph, which is the
		// level prepare4PrgCg writes on program nodes; all program TS nodes start in it.
		int layer = tsNodeLevels.size();
		List<TSENode> currentLevel = new ArrayList<>();
		tsNodeLevels.put(new LevelObject(layer), currentLevel);
		currentLevel.addAll(prgTSNodes.values()); // add all program as initial
													// input nodes

		// start: all programs | end: resources (files, tables, etc)
		for (Integer dbid : prgSet) {
			// Each ID in prgSet is expected to have a callgraph node; start is used without a null
			// check.
			GraphNode start = prgGraphNodes.get(dbid.toString());

			// program tree
			cgBuilder.createTreeGraph(this.graphManager, this.graph, start, //
					layer, tsNodeLevels, tsnodes);

			// add source reference information
			TSENode prgStartNode = prgTSNodes.get(start.getId());
			if (prgStartNode != null) {
				Triplet<String, String, TextSelectionInFile> triplet = programs.get(dbid);
				if(triplet != null){
					TextSelectionInFile sel = triplet.getThird();
					if(sel != null){
						// The old FILE set is removed before the selection from programs is
						// written, so the earlier selections do not stay next to it.
						prgStartNode.removeAttribute("FILE");
						Utils.setFileAttribute(prgStartNode, sel);
	
						// The mainframe source node is added only once, with the selection's
						// program type code turned into a type name.
						if(!prgStartNode.hasAttribute("Node_Mainframe")){
							String pId = sel.getPrgType();
							String pType = com.ez.mainframe.data.utils.Utils.getPrgType(pId);
							MainframeSourceNode prgNode = new MainframeSourceNode(pType, sel.getFileName());
							prgStartNode.setAttribute("Node_Mainframe", prgNode);
						}
					}
				}

				// The callgraph node's not-expanded flag is copied so the next setNodeUI(TSENode)
				// shows dark red text, unless the node is an input.
				if (start.getProperty("node is not expanded in callgraph") != null) {
					prgStartNode.setAttribute("node is not expanded in callgraph", start.getProperty("node is not expanded in callgraph"));
				}
				
			} else {
				LOGGER.debug("program node not found: {}", start.getName());
			}
		}
	}

	/**
	 * Returns the live map, so changes through it affect later prepare4PrgCg and drawCg lookups.
	 */
	public Map<String, GraphNode> getProgramNodes() {
		return prgGraphNodes;
	}
	
	/**
	 * Added separation constraints to improve the layout
	 */
	public void applySeparationConstraint() {

		// The constraints go into the manager's layout input data and read the type buckets, so
		// this must run after loadGraph has filled them.
		TSServiceInputData inputData = ((AnalysisGraphManager)graphManager).inputData;
		TSLayoutInputTailor inputTailor = new TSLayoutInputTailor( inputData, this.graphManager );

		// Report and batch programs are kept apart from files and records, exchanges, components,
		// files, dialogues and modules from records, and exchanges and components from sets; every
		// pair uses the same arguments.
		inputTailor.addSeparationConstraint( reportPrgNodes, fileNodes, 3, 50.0, 0 );
		inputTailor.addSeparationConstraint( batchPrgNodes , fileNodes, 3, 50.0, 0 );
		
		inputTailor.addSeparationConstraint( reportPrgNodes, recordNodes, 3, 50.0, 0 );
		inputTailor.addSeparationConstraint( batchPrgNodes , recordNodes, 3, 50.0, 0 );

		inputTailor.addSeparationConstraint(exchangeNodes, recordNodes, 3, 50.0, 0);
		inputTailor.addSeparationConstraint(componentNodes, recordNodes, 3, 50.0, 0);		
		inputTailor.addSeparationConstraint(fileNodes, recordNodes, 3, 50.0, 0);
		inputTailor.addSeparationConstraint(dialogueNodes, recordNodes, 3, 50.0, 0);	
		inputTailor.addSeparationConstraint(moduleNodes, recordNodes, 3, 50.0, 0);	
		
		inputTailor.addSeparationConstraint(exchangeNodes, setNodes, 3, 50.0, 0);
		inputTailor.addSeparationConstraint(componentNodes, setNodes, 3, 50.0, 0);		
	
	}
	
	@SuppressWarnings("unchecked")
	public void writeGraphToFile(TSEGraph graph, List<EZSegment> segments, String pathSelected){

		String prgName = "";
		if(segments.get(1) instanceof EZSourceDDCLElementIDSg){
			EZSourceDDCLElementIDSg programName = ((EZSourceDDCLElementIDSg)segments.get(1));
			prgName = programName.getName();
		}
		else if(segments.get(2) instanceof EZSourceDDCLElementIDSg){
			EZSourceDDCLElementIDSg programName = ((EZSourceDDCLElementIDSg)segments.get(2));
			prgName = programName.getName();
		}
		else if(segments.get(1) instanceof EZSourceJobIDSg){
			EZSourceJobIDSg programName = ((EZSourceJobIDSg)segments.get(1));
			prgName = programName.getJobExpandedName();
		}
		else if(segments.get(1) instanceof EZSourceTransactionIDSg){
			EZSourceTransactionIDSg programName = ((EZSourceTransactionIDSg)segments.get(1));
			prgName = programName.getTransactionName();
		}
		else if(segments.get(1) instanceof EZSourceScreenIDSg){
			EZSourceScreenIDSg programName = ((EZSourceScreenIDSg)segments.get(1));
			prgName = programName.getScreenNameToPrint();
		}
		else if(segments.get(1) instanceof EZSourceIDMSRecordIDSg){
			EZSourceIDMSRecordIDSg programName = ((EZSourceIDMSRecordIDSg)segments.get(1));
			prgName = programName.getIDMSRecordName();
		}
		
		String pathToWrite = pathSelected  + "/"  + prgName + ".txt";
		
		String newLine = System.getProperty("line.separator");
		
		try{
			String testProperty = System.getProperty("test");
			if(testProperty != null && !testProperty.trim().equals("")){		
				boolean found = false;
				File firstProg = new File(pathToWrite);
				// An existing file is never overwritten: _x is inserted before .txt until the name
				// is free, e.g. P.txt, then P_x.txt, then P_x_x.txt.
				if(firstProg.exists() && !firstProg.isDirectory()){	
					while(!found){
						pathToWrite = pathToWrite.substring(0, pathToWrite.indexOf(".txt")) + "_x" + ".txt";
						File f = new File(pathToWrite);
						if(!f.exists() || f.isDirectory()){
							found = true;
						}
					}				
				}
				
				File file = new File(pathToWrite);
				if(file.delete()){
					LOGGER.info("File was refreshed.");
				}
				
				// The writer opens the file in append mode.
				FileWriter fw = new FileWriter(file,true);
				
				fw.write("Program name : " + prgName);
				fw.write(newLine);
				fw.write(newLine);		
			   
			   fw.write("*************************************************** GRAPH DESCRIPTION *************************************************");
			   fw.write(newLine);
			   
			   List<TSENode> graphNodes = graph.nodes();
			   TSENodeComparator comparator = new TSENodeComparator();
			   // Nodes are sorted with TSENodeComparator so the dump does not follow the graph's
			   // own node order.
			   Collections.sort(graphNodes, comparator);
				   
				   for(TSENode node : graphNodes){
					   String name = node.getText();
					   fw.write(newLine);
					   fw.write(name);			   
					   
					   for(Object attrName : node.getAttributeNames()){			   
							   // FILE holds a set of selections; each prints its file name after
							   // the last backslash, only for names containing one, and its
							   // program type.
							   if(attrName.toString().equals("FILE")){
								   Set<TextSelectionInFile> locations = (Set<TextSelectionInFile>)node.getAttributeValue("FILE");			   		  
								   if(locations != null){
									   for(TextSelectionInFile tsf : locations){
											   StringBuilder locationValue = new StringBuilder();
											   if(tsf.getFileName() != null){
												   if(tsf.getFileName().contains("\\")){
														 locationValue.append(newLine);
														 locationValue.append("File name :");
														 locationValue.append(tsf.getFileName().substring((tsf.getFileName().lastIndexOf("\\") + 1)));
												   }
											   }
											   if(tsf.getPrgType() != null){
												   locationValue.append(newLine);
												   locationValue.append("Program type :");
												   locationValue.append(tsf.getPrgType());
												   locationValue.append(newLine);
											   }							
										   fw.write(locationValue.toString());
									   }							   			  
								   }
							   } else {
								   // Attributes in this list are left out; every other one is
								   // printed as name:value through its toString.
								   if(attrName.toString().trim().equals("ScreenOccurId Attribute") || 
											attrName.toString().trim().equals("ScreenID attribute")|| 
											attrName.toString().trim().equals("Node_Mainframe")			   ||
											attrName.toString().trim().equals("Bounds")					   ||
											attrName.toString().trim().equals("JCL to programs") 			||
											attrName.toString().trim().equals("Sources")					||
											attrName.toString().trim().equals("PROGRAM_ID") 				||
											attrName.toString().trim().equals("Application_Master_Node")    ||
											attrName.toString().trim().equals("APPLICABLE_INPUT")){
										   //do nothing							   
									   }else{
										   fw.write(newLine);
										   fw.write(attrName + ":" + node.getAttributeValue(attrName.toString()).toString());
									   }		
								   }
							   }
					   
					   List<TSEEdge> inEdges = node.inEdges();
					   fw.write(newLine);
					   fw.write(newLine);
					   fw.write("The in edges :");
					   
					   writeEdge(inEdges, node, fw);
					   
					   List<TSEEdge> outEdges = node.outEdges();
					   fw.write(newLine);
					   fw.write("The out edges :");
					   writeEdge(outEdges, node, fw);
					   fw.write(newLine);
				}	
			fw.close();
			}
		}
		catch(IOException e){
			LOGGER.error("Couldn't write to file");	   
		}						
	}
	
	@SuppressWarnings("unchecked")
	private void writeEdge(List<TSEEdge> edges, TSENode node, FileWriter fw) throws IOException{
		List<String> listToWrite = new ArrayList<String>();
		String newLine = System.getProperty("line.separator");
		if(edges.size() > 0){
			fw.write(newLine);
			for(TSEEdge edge : edges){
				String stmtType = "";
				TSEColor color = null;
				if(edge.hasAttribute("STMT_TYPE")){
					stmtType  = (String)edge.getAttributeValue("STMT_TYPE");
				}
				if(edge.hasAttribute("Color")){
					color = (TSEColor)edge.getAttributeValue("Color");
				}
				
				String theOtherNode = "";
				// getOtherNode gives the endpoint opposite node, so an in edge shows its source
				// and an out edge its target.
				if(edge.getOtherNode(node) != null){
					theOtherNode = edge.getOtherNode(node).getText();
				}
				
				StringBuilder edgeAttr = new StringBuilder();
				if(edge.hasAttribute("FILE")){
					HashSet<TextSelectionInFile> textAttr = (HashSet<TextSelectionInFile>) edge.getAttributeValue("FILE");
					List<String> fileAttrToWrite  = new ArrayList<String>();
					for(TextSelectionInFile textLine : textAttr){
						StringBuilder textValue = new StringBuilder();
						if(textLine.getFileName() != null){
							if(textLine.getFileName().contains("\\")){
								   textValue.append(newLine);
									textValue.append("\t\tProgram ");
									textValue.append(textLine.getFileName().substring((textLine.getFileName().lastIndexOf("\\") + 1)));
							  }
						  }
						if(textLine.getPrgType() != null){
							textValue.append(" of type ");
							textValue.append(textLine.getPrgType());	
							textValue.append(newLine);	
						}  
						fileAttrToWrite.add(textValue.toString());
					}
					// Selections are sorted too, so equal sets print in the same order.
					Collections.sort(fileAttrToWrite);
					for(String val : fileAttrToWrite){
						edgeAttr.append(val);
						edgeAttr.append(newLine);
					}
				}
				
				StringBuilder value = new StringBuilder();
				if((stmtType != null) && (!stmtType.isEmpty())){
					value.append("Statement Type: ");
					value.append(stmtType);
				}
				// Without a statement type the entry starts directly with " to "; the color prints
				// through its toString, or as null when the edge has none.
				value.append(" to ");
				value.append(theOtherNode);
				value.append(" with color ");
				value.append(color);	
				value.append(newLine);
				value.append(edgeAttr);
				listToWrite.add(value.toString());				
			}
		} else {
			fw.write(" none");
			fw.write(newLine);
		}
		Collections.sort(listToWrite);
		if(!listToWrite.isEmpty()){
			for(String edge : listToWrite){
				fw.write(edge);
				fw.write(newLine);
			}
		}
	}
}
