/*
 * Checks DDCLGraphBuilder on the test repository without drawing: the inputs query, the nodes and
 * relations reached forward, backward and both ways, the standard SCL procedure switch,
 * cancellation, the depth limit, building from held nodes, and source info. Most tests build
 * through TestRepository.build and look nodes up by name in the map that reach returns, so every
 * name must be unique in the sample data.
 */
package com.ez.ddcl.callgraph;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ddcl.callgraph.nodes.AMNodesFactory;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.junit.jupiter.api.Test;

class DDCLGraphBuilderTest extends TestRepository {

	@Test
	void inputsAreNonLocalElementsAndCachedRecordsAndSets() throws Exception {
		List<String> names = new ArrayList<String>();
		// Runs the builder's inputs query directly on the connection and reads column 2; the list
		// is compared in order, so the query's row order is part of what is checked.
		try (Statement statement = conn.getConnection().createStatement(); ResultSet rs = statement.executeQuery(DDCLGraphBuilder.inputsQuery)) {
			while (rs.next()) {
				names.add(rs.getString(2));
			}
		}
		// Reached-only names such as DEPTREC, DLGMAINP and PAYCALC must not come back as inputs.
		assertEquals(List.of("EMPREC", "MOD1", "EMPSET", "COMP1", "COMP2", "PAYLIST", "SCR1", "EXCH1", "TPS1", "PAYAPP", "DLGLEAF",
				"DLGMAIN", "DLGSUB", "RPTPRG", "BATPRG"), names);
	}

	@Test
	void forwardFromTPServiceReachesTheWholeApplication() {
		// Forward from TPS1 with no limit reaches the application's elements, records and sets,
		// plus the SCL programs behind MOD1.
		Map<String, AMBaseNode> nodes = build(Direction.FORWARD, null, false, input("TPS1", 24, 1));
		assertEquals(Set.of("TPS1", "PAYAPP", "DLGMAIN", "DLGSUB", "DLGLEAF", "EXCH1", "COMP1", "COMP2", "MOD1", "SCR1", "EMPREC", "EMPSET",
				"DEPTREC", "DLGMAINP", "SCLMAIN", "PAYCALC"), nodes.keySet());
		assertEquals(List.of(nodes.get("PAYAPP")), nodes.get("TPS1").getNodes(ComponentRelationship.PART_OF));
		assertEquals(List.of(nodes.get("DLGMAIN")), nodes.get("PAYAPP").getNodes(ComponentRelationship.BELONGS_TO));
		assertEquals(List.of(nodes.get("EMPREC"), nodes.get("EMPSET")), nodes.get("EXCH1").getNodes(ComponentRelationship.CHANGES_KEEP_DIR));
		assertEquals(List.of(nodes.get("EMPREC")), nodes.get("COMP1").getNodes(ComponentRelationship.SELECTION_SWITCH_DIR));
		assertEquals(List.of(nodes.get("EMPSET")), nodes.get("COMP1").getNodes(ComponentRelationship.SINGULAR_VIEW_SWITCH_DIR));
		assertEquals(List.of(nodes.get("DEPTREC")), nodes.get("COMP2").getNodes(ComponentRelationship.VIEW_SWITCH_DIR));
		assertEquals(List.of(nodes.get("PAYCALC")), nodes.get("MOD1").getNodes(ComponentRelationship.IDENTIFIED));
		// -19 is the negative of ProgramType.SCL_PROCEDURE's id, and SCLMAIN records PAYCALC as
		// its ancestor name.
		assertEquals(-19, nodes.get("PAYCALC").getAMType());
		assertEquals("PAYCALC", nodes.get("SCLMAIN").getProperty("ANCESTOR_NAME"));
	}

	@Test
	void forwardFromProgramsSplitsFilesByCallType() {
		// Two program inputs: the file RPTPRG reaches and the file BATPRG reaches are separate
		// nodes, and only the first carries the report flag.
		Map<String, AMBaseNode> nodes = build(Direction.FORWARD, null, false, input("RPTPRG", 27, 11), input("BATPRG", 28, 12));
		AMBaseNode listing = nodes.get("RPTPRG").getNodes(ComponentRelationship.FILES_KEEP_DIR).get(0);
		AMBaseNode input = nodes.get("BATPRG").getNodes(ComponentRelationship.FILES_SWITCH_DIR).get(0);
		assertFalse(listing == input);
		assertEquals(Boolean.TRUE, listing.getProperty("file is report when is 'called' by Report-program and is LISTING FILE"));
		assertNull(input.getProperty("file is report when is 'called' by Report-program and is LISTING FILE"));
		assertEquals(List.of(nodes.get("EMPREC")), nodes.get("BATPRG").getNodes(ComponentRelationship.OUTPUT_KEEP_DIR));
		assertTrue(nodes.get("BATPRG").getNodes(ComponentRelationship.INVOKES).contains(nodes.get("MOD1")));
		// BATCHP is not an input but is reached from one; its AM type is 0, the id of
		// ProgramType.UNKNOWN.
		assertEquals(0, nodes.get("BATCHP").getAMType());
	}

	@Test
	void backwardFromRecordModuleAndScreenReachesApplicationsAndTPServices() {
		// Each row holds name, element type and id for input(). Each of the three starting points
		// must reach DLGMAIN, PAYAPP and TPS1, and the reached names serve as the failure message.
		for (Object[] in : new Object[][] { { "EMPREC", 3, 14 }, { "MOD1", 4, 9 }, { "SCR1", 14, 10 } }) {
			Map<String, AMBaseNode> nodes = build(Direction.BACKWARD, null, false, input((String) in[0], (Integer) in[1], (Integer) in[2]));
			assertTrue(nodes.keySet().containsAll(Set.of("DLGMAIN", "PAYAPP", "TPS1")), nodes.keySet().toString());
			// Backward, PAYAPP points to TPS1 through BACK_PART_OF, whereas the forward test sees
			// TPS1 point to PAYAPP through PART_OF.
			assertEquals(List.of(nodes.get("TPS1")), nodes.get("PAYAPP").getNodes(ComponentRelationship.BACK_PART_OF));
		}
		// EMPREC is built again on its own to check its backward relations.
		Map<String, AMBaseNode> nodes = build(Direction.BACKWARD, null, false, input("EMPREC", 3, 14));
		assertEquals(List.of(nodes.get("EXCH1")), nodes.get("EMPREC").getNodes(ComponentRelationship.CHANGES_SWITCH_DIR));
		assertEquals(List.of(nodes.get("RPTPRG")), nodes.get("EMPREC").getNodes(ComponentRelationship.SINGULAR_VIEW_KEEP_DIR));
	}

	@Test
	void bothDirectionsShareNodes() {
		// Both directions from COMP1: the IDENTIFIED list holds two entries that are the same node
		// object, so the two passes share one node instead of making copies.
		Map<String, AMBaseNode> nodes = build(Direction.BOTH, null, false, input("COMP1", 11, 7));
		assertTrue(nodes.keySet().containsAll(Set.of("COMP2", "MOD1", "PAYCALC", "DLGMAIN", "PAYAPP")));
		List<AMBaseNode> programs = nodes.get("COMP1").getNodes(ComponentRelationship.IDENTIFIED);
		assertEquals(2, programs.size());
		assertSame(programs.get(0), programs.get(1));
	}

	@Test
	void standardSCLProceduresOnlyWhenShown() {
		// STDPROC stays out unless the system property that PreferenceUtils reads is true;
		// clearing it in finally keeps later builds from seeing it.
		assertFalse(build(Direction.FORWARD, null, false, input("MOD1", 4, 9)).containsKey("STDPROC"));
		System.setProperty("showStandardSCLProcedures", "true");
		try {
			assertEquals(-19, build(Direction.FORWARD, null, false, input("MOD1", 4, 9)).get("STDPROC").getAMType());
		} finally {
			System.clearProperty("showStandardSCLProcedures");
		}
	}

	@Test
	void cancelStopsTheBuild() {
		NullProgressMonitor monitor = new NullProgressMonitor();
		monitor.setCanceled(true);
		// Null model and limit, with source info on; a monitor cancelled up front makes buildGraph
		// return null instead of a partial map.
		DDCLGraphBuilder builder = new DDCLGraphBuilder(List.of(input("DLGMAIN", 26, 3)), null, Direction.BOTH, null, true);
		assertNull(builder.buildGraph(monitor, conn));
	}

	@Test
	void limitStopsTheTreesAndMarksTheLastNodes() {
		// Limit 1 from PAYAPP: DLGMAIN is expanded, DLGSUB and COMP2 are kept but marked not
		// expanded, and DLGLEAF is not built.
		Map<String, AMBaseNode> nodes = build(Direction.FORWARD, 1, false, input("PAYAPP", 25, 2));
		assertFalse(nodes.containsKey("DLGLEAF"));
		assertEquals(Boolean.TRUE, nodes.get("DLGSUB").getProperty("node is not expanded in callgraph"));
		assertEquals(Boolean.TRUE, nodes.get("COMP2").getProperty("node is not expanded in callgraph"));
		assertNull(nodes.get("DLGMAIN").getProperty("node is not expanded in callgraph"));
	}

	@Test
	void buildsFromHeldNodesOnTheOpenProject() {
		// Held nodes are keyed by element id, 3 for DLGMAIN, which matches the id set later passed
		// to buildGraph.
		Map<Integer, AMBaseNode> held = new HashMap<Integer, AMBaseNode>();
		held.put(3, AMNodesFactory.createNode(26, "DLGMAIN", 3));
		// No entity ids are given; the inputs come from setInputNodes, and this buildGraph
		// overload takes no connection, so it relies on the open project that TestRepository.open
		// sets.
		DDCLGraphBuilder builder = new DDCLGraphBuilder(List.of(), null, Direction.FORWARD, null, true);
		builder.setInputNodes(held);
		Map<String, AMBaseNode> nodes = reach(builder.buildGraph(SubMonitor.convert(null), Set.of(3)));
		assertTrue(nodes.keySet().containsAll(Set.of("DLGSUB", "DLGLEAF", "EXCH1", "COMP1", "SCR1")));
		// The held node object itself gets the input mark, so no copy was made of it.
		assertEquals(Boolean.TRUE, held.get(3).getProperty("node is input for callgraph"));
	}

	@Test
	void sourceInfoOnAndOff() {
		// With source info on, each element node's FILE holds its selection in PAYAPP.ddcl with
		// program type 14. DLGMAIN's bounds have four values and DLGSUB's have three. Relation
		// properties hold selections for each target, either as a set or as a map from relation
		// name to set.
		Map<String, AMBaseNode> nodes = build(Direction.FORWARD, null, true, input("DLGMAIN", 26, 3));
		TextSelectionInFile input = (TextSelectionInFile) nodes.get("DLGMAIN").getProperty("FILE");
		assertEquals("C:\\src\\PAYAPP.ddcl", input.getFileName());
		assertEquals("14", input.getPrgType());
		assertArrayEquals(new int[] { 30, 1, 39, 72 }, input.getBounds());
		assertArrayEquals(new int[] { 40, 0, 49 }, ((TextSelectionInFile) nodes.get("DLGSUB").getProperty("FILE")).getBounds());
		assertEquals(Set.of(new TextSelectionInFile("C:\\src\\PAYAPP.ddcl", "14", new String[] { "32", "0", "32" })),
				nodes.get("DLGMAIN").getProperty("relationTo4"));
		@SuppressWarnings("unchecked")
		Map<String, Set<TextSelectionInFile>> recordEdges = (Map<String, Set<TextSelectionInFile>>) nodes.get("EXCH1").getProperty("relationTo14");
		assertEquals(Set.of("CHANGES"), recordEdges.keySet());

		// With source info off, neither FILE nor the relation property is set.
		nodes = build(Direction.FORWARD, null, false, input("DLGMAIN", 26, 3));
		assertNull(nodes.get("DLGMAIN").getProperty("FILE"));
		assertNull(nodes.get("DLGSUB").getProperty("FILE"));
		assertNull(nodes.get("DLGMAIN").getProperty("relationTo4"));
	}
}
