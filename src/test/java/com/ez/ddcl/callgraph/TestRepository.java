/*
 * Gives each test class one shared connection, opened before its tests and closed after them, to a
 * database that the first open in the JVM drops, recreates and fills from the schema and sample
 * scripts. Tests name inputs with input(), build node trees with build(), build and draw with
 * draw(), and then find nodes by name through reach() or by drawn text through drawn().
 */
package com.ez.ddcl.callgraph;

import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.Direction;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Base of the tests on the tests' own repository database, made once from the shipped schema and
 * sample data; with helpers to build and read graphs on it.
 */
abstract class TestRepository {
	static final String URL = "jdbc:postgresql://localhost:5432/amgraph_test?user=root";
	/**
	 * Static, so the database is rebuilt once per JVM rather than once per test class.
	 */
	private static boolean loaded;
	/**
	 * Shared by all the tests of a class, which pass it to buildGraph or run queries on it
	 * directly.
	 */
	static EZSourceConnection conn;

	@BeforeAll
	static void openRepository() throws Exception {
		conn = open();
	}

	@AfterAll
	static void closeRepository() throws Exception {
		conn.close();
	}

	/** Opens a connection to the test database, which becomes the open project. */
	static EZSourceConnection open() throws Exception {
		// The admin connection goes to the default postgres database because PostgreSQL cannot
		// drop a database while connected to it.
		if (!loaded) {
			try (Connection admin = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres?user=root");
					Statement statement = admin.createStatement()) {
				statement.execute("DROP DATABASE IF EXISTS amgraph_test");
				statement.execute("CREATE DATABASE amgraph_test");
			}
			// Each script runs as a single statement on one connection; loaded is set only after
			// both succeed, so a failed load is retried on the next open.
			try (EZSourceConnection conn = new EZSourceConnection(URL); Statement statement = conn.getConnection().createStatement()) {
				statement.execute(read("/db/schema.sql"));
				statement.execute(read("/db/sample.sql"));
			}
			loaded = true;
		}
		// Every call returns a new connection, which the caller must close.
		return new EZSourceConnection(URL);
	}

	private static String read(String resource) throws Exception {
		try (InputStream in = TestRepository.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static EZEntityID input(String name, int type, int id) {
		// The project segment names the test database, and the DDCL element segment carries the
		// name, type and id.
		EZEntityID entity = new EZEntityID();
		entity.addSegment(new EZSourceProjectIDSg("amgraph_test"));
		entity.addSegment(new EZSourceDDCLElementIDSg(name, type, id));
		return entity;
	}

	/** Builds the graph of the inputs with programs off and no model. */
	static Map<String, AMBaseNode> build(Direction direction, Integer limit, boolean src, EZEntityID... inputs) {
		// With a null model nothing is drawn; reach then walks buildGraph's map of input nodes by
		// id to collect every node.
		DDCLGraphBuilder builder = new DDCLGraphBuilder(List.of(inputs), null, direction, limit, src);
		return reach(builder.buildGraph(new NullProgressMonitor(), conn));
	}

	/** Builds, with source info, and draws the graph of the inputs. */
	static ApplicationMasterGraphModel draw(AnalysisGraphManager manager, Direction direction, Integer limit,
			boolean programs, boolean resources, EZEntityID... inputs) {
		// Keeps this order: initGraph, then the build with the model, then setInputNodes, then
		// loadGraph, so drawing starts from the finished tree.
		ApplicationMasterGraphModel model = new ApplicationMasterGraphModel(manager, direction, limit);
		model.initGraph();
		DDCLGraphBuilder builder = new DDCLGraphBuilder(List.of(inputs), model, direction, limit, true);
		builder.setContinueWithPrograms(programs);
		builder.setContinueWithResources(resources);
		model.setInputNodes(builder.buildGraph(new NullProgressMonitor(), conn));
		model.loadGraph(new NullProgressMonitor());
		return model;
	}

	/** Every node reached through relations from the inputs, by name. */
	static Map<String, AMBaseNode> reach(Map<Integer, AMBaseNode> inputs) {
		// An identity map serves as the seen set, so nodes are told apart by object rather than by
		// equals, and cycles in the relations end the walk.
		Map<AMBaseNode, AMBaseNode> seen = new IdentityHashMap<AMBaseNode, AMBaseNode>();
		Queue<AMBaseNode> toVisit = new LinkedList<AMBaseNode>(inputs.values());
		Map<String, AMBaseNode> byName = new HashMap<String, AMBaseNode>();
		while (!toVisit.isEmpty()) {
			AMBaseNode node = toVisit.poll();
			// put returns null only the first time a node is seen, so each node is named and
			// expanded once; a later node with the same name replaces the earlier one in byName.
			if (seen.put(node, node) == null) {
				byName.put(node.getName(), node);
				for (ComponentRelationship key : node.getRelationKeys()) {
					toVisit.addAll(node.getNodes(key));
				}
			}
		}
		return byName;
	}

	/** The drawn nodes with that text. */
	static List<TSENode> drawn(TSEGraph graph, String text) {
		List<TSENode> nodes = new ArrayList<TSENode>();
		for (TSENode node : graph.nodes()) {
			// Calling equals on the search text means nodes with no text are simply skipped.
			if (text.equals(node.getText())) {
				nodes.add(node);
			}
		}
		return nodes;
	}
}
