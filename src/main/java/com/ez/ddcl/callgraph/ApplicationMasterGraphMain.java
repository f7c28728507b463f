/*
 * Command-line entry that resolves the given element names against the repository's inputs query
 * and builds an application master graph model from them with the chosen direction, level limit
 * and options. It then writes the graph description for the first input. Control runs strictly in
 * order: parse arguments, open the connection and collect the input ids, then init the model,
 * build, load, constrain and write. Finally it prints the description path and the node and edge
 * legend labels the manager collected.
 */
package com.ez.ddcl.callgraph;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.Direction;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSRecordIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSSetIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Builds the application master graph of the named input elements from the repository database,
 * draws it and writes its description into a folder (only when the system property test is set).
 * <p>
 * Arguments: [--direction forward|backward|both] [--limit N] [--no-source-info] [--no-programs]
 * [--no-resources] [--svg] [--out FOLDER] NAME... The system property ez.jdbc.url gives the
 * repository database.
 */
public class ApplicationMasterGraphMain {

	public static void main(String[] args) throws Exception {
		Direction direction = Direction.FORWARD;
		Integer limit = null;
		boolean sourceInfo = true;
		boolean programs = true;
		boolean resources = true;
		boolean svg = false;
		String folder = ".";
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < args.length; i++) {
			// An option that takes a value consumes the next argument, and a trailing one with
			// none throws ArrayIndexOutOfBoundsException; any unrecognized argument, including a
			// misspelled option, is taken as a name.
			switch (args[i]) {
			// The value is upper-cased before the enum lookup, so forward matches FORWARD.
			case "--direction" -> direction = Direction.valueOf(args[++i].toUpperCase());
			case "--limit" -> limit = Integer.valueOf(args[++i]);
			case "--no-source-info" -> sourceInfo = false;
			case "--no-programs" -> programs = false;
			case "--no-resources" -> resources = false;
			case "--svg" -> svg = true;
			case "--out" -> folder = args[++i];
			default -> names.add(args[i]);
			}
		}

		try (EZSourceConnection conn = new EZSourceConnection(System.getProperty("ez.jdbc.url", "jdbc:postgresql://localhost:5432/ezsource?user=root"))) {
			List<EZEntityID> inputs = new ArrayList<EZEntityID>();
			// Names still here after the scan were not found; a name on several rows yields one
			// input per row.
			Set<String> missing = new HashSet<String>(names);
			try (Statement statement = conn.getConnection().createStatement(); ResultSet rs = statement.executeQuery(DDCLGraphBuilder.inputsQuery)) {
				while (rs.next()) {
					String name = rs.getString(2);
					int type = rs.getInt(3);
					if (names.contains(name)) {
						missing.remove(name);
						EZEntityID id = new EZEntityID();
						id.addSegment(new EZSourceProjectIDSg(conn.getProjectName()));
						// Type 3 adds a record segment and type 10 a set segment; other types get
						// only the project and element segments.
						if (type == 3) {
							id.addSegment(new EZSourceIDMSRecordIDSg(name));
						} else if (type == 10) {
							id.addSegment(new EZSourceIDMSSetIDSg(name));
						}
						id.addSegment(new EZSourceDDCLElementIDSg(name, type, rs.getInt(1)));
						inputs.add(id);
					}
				}
			}
			// Exits with status 1 when no name was given, since inputs is then empty, or when any
			// name was not found; the message lists the missing names.
			if (inputs.isEmpty() || !missing.isEmpty()) {
				System.err.println("No input element named: " + (names.isEmpty() ? "(no name given)" : missing));
				System.exit(1);
			}

			AnalysisGraphManager manager = new AnalysisGraphManager();
			ApplicationMasterGraphModel model = new ApplicationMasterGraphModel(manager, direction, limit);
			if (svg) {
				model.setUiStyle(2);
			}
			model.initGraph();
			DDCLGraphBuilder builder = new DDCLGraphBuilder(inputs, model, direction, limit, sourceInfo);
			builder.setContinueWithPrograms(programs);
			builder.setContinueWithResources(resources);
			IProgressMonitor monitor = new NullProgressMonitor();
			model.setInputNodes(builder.buildGraph(monitor, conn));
			model.loadGraph(monitor);
			model.applySeparationConstraint();

			// the name writeGraphToFile picks: the first input's, with "_x" added while it is taken
			String name = ((EZSourceDDCLElementIDSg) inputs.get(0).getSegment(EZSourceDDCLElementIDSg.class)).getName();
			String path = folder + "/" + name + ".txt";
			// For example, with A.txt and A_x.txt already in the folder, the loop settles on
			// A_x_x.txt.
			while (new File(path).isFile()) {
				path = path.substring(0, path.indexOf(".txt")) + "_x.txt";
			}
			model.writeGraphToFile(model.getGraph(), inputs.get(0).getSegments(), folder);
			// The file is checked only after writing, so its presence tells whether a description
			// was written.
			System.out.println(new File(path).isFile() ? "Graph description: " + path : "No description written: the system property test is not set");
			for (Object legend : (Set<?>) manager.getAttributeValue("node types set for legend")) {
				System.out.println("Node legend: " + ((IGraphNodeLegendInfo) legend).getLegendLabel());
			}
			for (Object legend : (Set<?>) manager.getAttributeValue("edge types set for legend")) {
				System.out.println("Edge legend: " + ((IGraphEdgeLegendInfo) legend).getLegendLabel());
			}
		}
	}
}
