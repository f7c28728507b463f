/*
 * Checks the program call graph drawn below the DDCL tree: forward from MOD1 up to a depth limit,
 * backward to the callers, resource records joining nodes already drawn, and cancellation. Edges
 * are read as "caller:statement type" from each node's in edges, so a structural edge with no
 * statement type reads as null.
 */
package com.ez.ddcl.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.internal.utils.Triplet;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.junit.jupiter.api.Test;

class CallGraphTest extends TestRepository {

	private static TSENode node(TSEGraph graph, String text) {
		List<TSENode> nodes = drawn(graph, text);
		assertEquals(1, nodes.size(), text);
		return nodes.get(0);
	}

	/** The in edges of a node, as "source text:statement type". */
	private static List<String> callers(TSENode node) {
		List<String> callers = new ArrayList<String>();
		for (TSEEdge edge : node.inEdges()) {
			callers.add(edge.getOtherNode(node).getText() + ":" + edge.getAttributeValue("STMT_TYPE"));
		}
		return callers;
	}

	@Test
	void forwardDrawsTheModuleProgramOnceWithItsCalleesUpToTheLimit() {
		// With limit 2, RATES is drawn at level 2 but marked not expanded in dark red, and
		// ROUNDING below it is not drawn at all.
		TSEGraph graph = draw(new AnalysisGraphManager(), Direction.FORWARD, 2, true, false, input("MOD1", 4, 9)).getGraph();
		assertEquals(List.of("MOD1:null"), callers(node(graph, "PAYCALC")));
		assertEquals(List.of("PAYCALC:CALL"), callers(node(graph, "TAXCALC")));
		TSENode rates = node(graph, "RATES");
		assertEquals(List.of("TAXCALC:CALL"), callers(rates));
		assertEquals(2, rates.getAttributeValue("level"));
		assertEquals(Boolean.TRUE, rates.getAttributeValue("node is not expanded in callgraph"));
		assertEquals(TSEColor.darkRed, rates.getAttributeValue("Text_Color"));
		assertTrue(drawn(graph, "ROUNDING").isEmpty());
	}

	@Test
	void backwardDrawsTheCallers() {
		// Backward with no limit reaches DLGMAIN through DLGMAINP and leaves out TAXCALC, which is
		// only a callee.
		TSEGraph graph = draw(new AnalysisGraphManager(), Direction.BACKWARD, null, true, false, input("MOD1", 4, 9)).getGraph();
		assertEquals(List.of("MOD1:null", "DLGMAINP:CALL"), callers(node(graph, "PAYCALC")));
		assertEquals(List.of("DLGMAIN:null"), callers(node(graph, "DLGMAINP")));
		assertTrue(drawn(graph, "TAXCALC").isEmpty());
	}

	@Test
	void resourcesJoinTheRecordsAlreadyDrawn() {
		// With resources on, EMPREC gets a second in edge from TAXCALC instead of a second node,
		// since node() demands a single match, and RATEREC is drawn. With resources off, neither
		// of these appears.
		TSEGraph graph = draw(new AnalysisGraphManager(), Direction.FORWARD, null, true, true, input("DLGMAIN", 26, 3)).getGraph();
		assertEquals(List.of("EXCH1:null", "TAXCALC:OBTAIN"), callers(node(graph, "EMPREC")));
		assertEquals(List.of("ROUNDING:GET"), callers(node(graph, "RATEREC")));

		graph = draw(new AnalysisGraphManager(), Direction.FORWARD, null, true, false, input("DLGMAIN", 26, 3)).getGraph();
		assertEquals(List.of("EXCH1:null"), callers(node(graph, "EMPREC")));
		assertTrue(drawn(graph, "RATEREC").isEmpty());
	}

	@Test
	void cancelStopsTheCallGraph() {
		ApplicationMasterGraphModel model = new ApplicationMasterGraphModel(new AnalysisGraphManager(), Direction.FORWARD, null);
		NullProgressMonitor monitor = new NullProgressMonitor();
		// A monitor that is already cancelled makes computeCg throw OperationCanceledException
		// instead of returning.
		monitor.setCanceled(true);
		// One program keyed by id 101, with type string 19, the SCL_PROCEDURE id, and no source
		// selection.
		Map<Integer, Triplet<String, String, TextSelectionInFile>> programs = Map.of(101, new Triplet<String, String, TextSelectionInFile>("PAYCALC", "19", null));
		assertThrows(OperationCanceledException.class, () -> model.computeCg(monitor, programs, true, null, true));
	}
}
