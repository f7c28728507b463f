/*
 * Checks how ApplicationMasterGraphModel turns a built node tree into a drawn graph: node styles
 * and marks, edge colours and legend entries, restyling between SVG and plain nodes, the object
 * type offered for each node, edge properties and separation constraints. The @BeforeEach method
 * draws PAYAPP forward one level deep with programs and resources, and one test replaces that
 * model with a hand-built tree. Nodes are looked up by their drawn text.
 */
package com.ez.ddcl.callgraph;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.ddcl.callgraph.nodes.AMApplication;
import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ddcl.callgraph.nodes.AMNodesFactory;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationMasterGraphModelTest extends TestRepository {
	/**
	 * Kept as a field so that tests can read what the model writes to it: the legend sets, the
	 * inventory map, the node builder and the layout input data.
	 */
	private final AnalysisGraphManager manager = new AnalysisGraphManager();
	private ApplicationMasterGraphModel model;

	@BeforeEach
	void drawApplication() {
		// Limit 1 with programs and resources on; the limit is why DLGSUB is drawn with the
		// not-expanded mark.
		model = draw(manager, Direction.FORWARD, 1, true, true, input("PAYAPP", 25, 2));
	}

	/**
	 * Fails unless exactly one drawn node has this text, so duplicate nodes are caught as well as
	 * missing ones.
	 */
	private TSENode node(String text) {
		List<TSENode> nodes = drawn(model.getGraph(), text);
		assertEquals(1, nodes.size(), text);
		return nodes.get(0);
	}

	/**
	 * Returns the first out edge whose target is the very same node object, or null when there is
	 * none.
	 */
	private static TSEEdge edge(TSENode from, TSENode to) {
		for (TSEEdge edge : from.outEdges()) {
			if (edge.getTargetNode() == to) {
				return edge;
			}
		}
		return null;
	}

	@Test
	void loadGraphDrawsStyledMarkedNodesAndColouredEdges() {
		// PAYAPP, the input, gets blue text, while DLGSUB, cut off by the limit, gets dark red.
		// Each edge carries both its colour and its legend entry, and the manager collects the
		// legend types and an inventory keyed by legend label.
		TSENode app = node("PAYAPP");
		assertEquals(AMApplication.class, app.getAttributeValue("class_name"));
		assertEquals("AM_Application.svg", app.getAttributeValue("uiImage").toString());
		assertEquals(new TSEColor(178, 34, 34), app.getAttributeValue("Fill_Color"));
		assertEquals(TSEColor.blue, app.getAttributeValue("Text_Color"));
		assertEquals(new TSEColor(65, 105, 225), node("DLGMAIN").getAttributeValue("Fill_Color"));
		assertEquals(TSEColor.white, node("DLGMAIN").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.darkRed, node("DLGSUB").getAttributeValue("Text_Color"));
		assertEquals(Boolean.TRUE, node("DLGSUB").getAttributeValue("node is not expanded in callgraph"));

		TSEEdge belongs = edge(app, node("DLGMAIN"));
		assertEquals(TSEColor.darkRed, belongs.getAttributeValue("Color"));
		assertEquals(AMEdgeLegendInfo.BELONGS_TO, belongs.getAttributeValue(ApplicationMasterGraphModel.EDGE_TYPE_INFO_KEY));
		assertEquals(AMEdgeLegendInfo.CHANGES.getTSEColor(), edge(node("EXCH1"), node("EMPREC")).getAttributeValue("Color"));

		// The legend sets are checked with containsAll, so other types may also appear in them.
		Set<?> nodeLegend = (Set<?>) manager.getAttributeValue("node types set for legend");
		assertTrue(nodeLegend.containsAll(Set.of(AMNodeLegendInfo.APPLICATION, AMNodeLegendInfo.DIALOGUE, AMNodeLegendInfo.EXCHANGE)));
		Set<?> edgeLegend = (Set<?>) manager.getAttributeValue("edge types set for legend");
		assertTrue(edgeLegend.containsAll(Set.of(AMEdgeLegendInfo.BELONGS_TO, AMEdgeLegendInfo.INVOKES, AMEdgeLegendInfo.CHANGES)));
		Map<?, ?> inventory = (Map<?, ?>) manager.getAttributeValue("outForGISV");
		// The inventory maps a legend label to the set of drawn nodes of that type; PAYAPP is the
		// only application here.
		assertEquals(Set.of(app), inventory.get(AMNodeLegendInfo.APPLICATION.getLegendLabel()));
	}

	@Test
	void edgesOnePerPairButOnePerCallTypeAndDrawnWithoutSourceInfo() {
		// Builds a tree by hand with no database, using the type ids that COMP1, EMPREC and MOD1
		// have in the sample data; C gets two relations to R and two to M.
		AMBaseNode comp = AMNodesFactory.createNode(11, "C", 1);
		AMBaseNode rec = AMNodesFactory.createNode(3, "R", 2);
		AMBaseNode mod = AMNodesFactory.createNode(4, "M", 3);
		comp.addRelation(ComponentRelationship.CHANGES_KEEP_DIR, rec);
		comp.addRelation(ComponentRelationship.OUTPUT_KEEP_DIR, rec);
		comp.addRelation(ComponentRelationship.INVOKES, mod);
		comp.addRelation(ComponentRelationship.USES, mod);
		// The limit is null, and no source info exists because the relations were added without
		// any.
		model = new ApplicationMasterGraphModel(new AnalysisGraphManager(), Direction.FORWARD, null);
		model.initGraph();
		model.setInputNodes(Map.of(1, comp));
		model.loadGraph(new NullProgressMonitor());

		// The expected list is compared in order: CHANGES and OUTPUT to the same record become two
		// edges, while INVOKES and USES to the same module become one edge coloured as INVOKES.
		List<Object> colours = new ArrayList<Object>();
		for (TSEEdge edge : node("C").outEdges()) {
			colours.add(edge.getAttributeValue("Color"));
			assertNull(edge.getAttributeValue("FILE"));
		}
		assertEquals(List.of(AMEdgeLegendInfo.CHANGES.getTSEColor(), AMEdgeLegendInfo.OUTPUT.getTSEColor(), AMEdgeLegendInfo.INVOKES.getTSEColor()),
				colours);
	}

	@Test
	void restylingFlipsNodesBetweenSvgAndPlainAndKeepsMarks() {
		// Style 2 switches nodes to SVG. Plain nodes trade their white text for black, the input's
		// blue and the limit mark's dark red stay, and the node builder takes the style too, so
		// nodes created later match.
		model.setUiStyle(2);
		model.updateDrawing();
		assertEquals("svg", node("DLGMAIN").getAttributeValue("uiStyle"));
		assertEquals(TSEColor.black, node("DLGMAIN").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.blue, node("PAYAPP").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.darkRed, node("DLGSUB").getAttributeValue("Text_Color"));
		assertEquals("svg", manager.getNodeBuilder().getAttributeValue("uiStyle"));

		// Style 1 switches back to plain nodes and brings back the white text, while the input
		// keeps its blue.
		model.setUiStyle(1);
		model.updateDrawing();
		assertEquals("!svg", node("DLGMAIN").getAttributeValue("uiStyle"));
		assertEquals(TSEColor.white, node("DLGMAIN").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.blue, node("PAYAPP").getAttributeValue("Text_Color"));
	}

	@Test
	void applicableInputTypes() {
		// Records, sets, DDCL elements and programs map to different type ids; the record keeps
		// its name and the entity id of its node, and the dialogue is reported with the DDCL
		// element kind.
		EZObjectType record = model.getApplicableInputType(node("EMPREC"));
		assertEquals(75, record.getTypeId());
		assertEquals("EMPREC", record.getName());
		assertEquals(((AMBaseNode) node("EMPREC").getAttributeValue("Application_Master_Node")).getEntityID(), record.getEntID());
		assertEquals(76, model.getApplicableInputType(node("EMPSET")).getTypeId());
		EZObjectType dialogue = model.getApplicableInputType(node("DLGMAIN"));
		assertEquals(26, dialogue.getTypeId());
		assertEquals("EZ_OBJECT_TYPE_FOR_DDCL_ELEMENT", dialogue.getKind());
		assertEquals("DLGMAIN", dialogue.getName());
		EZObjectType program = model.getApplicableInputType(node("TAXCALC"));
		assertEquals(1, program.getTypeId());
		assertEquals("TAXCALC", program.getName());
	}

	@Test
	void edgePropertiesGiveLocationsAndRelationshipLabel() {
		AMEdgeProperties properties = (AMEdgeProperties) edge(node("PAYAPP"), node("DLGMAIN")).getAttributeValue("Application_Master_Edge");
		assertEquals("belongs to", properties.getStatementName());
		assertEquals(1, properties.getLocations().size());
		assertArrayEquals(new Object[] { "C:\\src\\PAYAPP.ddcl", "DDCL", 22, 0 }, properties.getLocations().get(0));
		assertEquals(Set.of(new TextSelectionInFile("C:\\src\\PAYAPP.ddcl", "14", new String[] { "22", "0", "22" })),
				new HashSet<Object>((Set<?>) edge(node("PAYAPP"), node("DLGMAIN")).getAttributeValue("FILE")));
	}

	@Test
	void separationConstraintsReachTheLayoutInputData() {
		// Eleven constraints are expected for this graph. The fifth separates EXCH1 from its two
		// records and has 3, 50.0 and 0 in slots 2 to 4, and the last has EMPSET on its second
		// side.
		model.applySeparationConstraint();
		List<Object[]> constraints = manager.inputData.getSeparationConstraints();
		assertEquals(11, constraints.size());
		Object[] exchangesAndRecords = constraints.get(4);
		assertEquals(List.of(node("EXCH1")), exchangesAndRecords[0]);
		// The record side is compared as a set because its order is not asserted.
		assertEquals(Set.of(node("EMPREC"), node("DEPTREC")), new HashSet<Object>((List<?>) exchangesAndRecords[1]));
		assertArrayEquals(new Object[] { 3, 50.0, 0 }, Arrays.copyOfRange(exchangesAndRecords, 2, 5));
		assertEquals(List.of(node("EMPSET")), constraints.get(10)[1]);
	}
}
