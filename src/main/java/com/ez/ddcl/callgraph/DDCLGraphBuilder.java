/*
 * Builds a dependency graph of DDCL elements around a set of input elements by calling named
 * stored procedures and turning each returned row into nodes and relations. buildGraph seeds a
 * node index, keyed by type and then by node key, with the input nodes. It then runs a forward
 * pass that follows elements to their children and, when the direction asks for it, a backward
 * pass that follows elements to their parents. Each pass walks element types in a fixed order, and
 * most stages add the ids they discover to the id sets that later stages query, so stage order
 * decides how far the graph spreads. Both passes end by collecting program nodes identified with
 * DDCL elements and, when a model is set and program continuation is on, handing them to the model
 * to extend the callgraph. The depth of the recursive dialog and component walks is capped by
 * graphLimitation, and source locations are attached only when considerSrc is set.
 */
package com.ez.ddcl.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ddcl.callgraph.nodes.AMNodesFactory;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.preferences.PreferenceUtils;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProgramType;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance keeps the inputs and options from the constructor across calls; inputsMap is the
 * only field that buildGraph resets, and only in the overload that reads the inputs list.
 */
public class DDCLGraphBuilder {
	public static final String COPYRIGHT =
	"\n\nLicensed Materials - Property of IBM\n5737-B16\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"\u00A9 Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
	+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(DDCLGraphBuilder.class);

	/**
	 * Input nodes by element id, filled by processInputs or replaced through setInputNodes;
	 * buildGraph returns this map, with the relations both passes added to these same node
	 * objects.
	 */
	private Map<Integer, AMBaseNode> inputsMap = new HashMap<Integer, AMBaseNode>();

	/**
	 * Stored procedure names handed to Utils.runStoredProcedure together with a set of integer
	 * ids. The Child procedures are run by the forward pass and the Parents procedures by the
	 * backward pass; the program lookup near the end is run by both passes.
	 */
	private static final String AM_Child_Applications_SP_Name = "EZViewer_AM_Child_Applications";
	private static final String AM_Child_Dialogues_Dialogues_SP_Name = "EZViewer_AM_Child_Dialogues_DIALOGUES";
	private static final String AM_Child_Dialogues_ProcessingStructure_SP_Name = "EZViewer_AM_Child_Dialogues_PROCESSING_STRUCTURE";
	private static final String AM_Child_Exchange_SP_Name = "EZViewer_AM_Child_Exchange_PROCESSING_STRUCTURE";
	private static final String AM_Child_CompAndModule_ProcessingStructure_SP_Name = "EZViewer_AM_Child_CompAndModule_PROCESSING_STRUCTURE";
	private static final String AM_Child_Screen_fromComponents_SP_Name = "EZViewer_AM_Child_Screen_fromComponents";
	private static final String AM_Child_Screen_fromDialogues_SP_Name = "EZViewer_AM_Child_Screen_fromDialogues";
	private static final String AM_Child_Screen_fromExchanges_SP_Name = "EZViewer_AM_Child_Screen_fromExchanges";
	private static final String AM_Child_Files_Files_SP_Name = "EZViewer_AM_Child_Files";
	private static final String AM_Child_Records_FromExchange_SP_Name = "EZViewer_AM_Child_Records_fromExchanges";
	private static final String AM_Child_Records_FromPrg_SP_Name = "EZViewer_AM_Child_Records_fromPrograms";
	private static final String AM_Child_Records_FromComp_SP_Name = "EZViewer_AM_Child_Records_fromComponents";
	private static final String AM_Child_Program_fromModule_And_Pgmd_from_DDCL_ELEMS_SP_Name = "EZViewer_AM_Child_Program_fromModule";
	private static final String AM_Child_Module_Call_SP_Name = "EZViewer_AM_Child_Module_CALL";
	private static final String AM_Child_Sets_SP_Name = "EZViewer_AM_Child_Sets";
	private static final String AM_Parents_Of_Applications_SP_Name = "EZViewer_AM_Parents_Of_Applications";
	private static final String AM_Parents_Of_Dialogues_Applications_SP_Name = "EZViewer_AM_Parents_Of_Dialogues_Applications";
	private static final String AM_Parents_Of_Dialogues_DIALOGUES_SP_Name = "EZViewer_AM_Parents_Of_Dialogues_DIALOGUES";
	private static final String AM_Parents_Of_Exchange_DIALOGUES_SP_Name = "EZViewer_AM_Parents_Of_Exchange_DIALOGUES";
	private static final String AM_Parents_Of_ComponentsOrModules_SP_Name = "EZViewer_AM_Parents_Of_ComponentsOrModules";
	private static final String AM_Parents_Of_Modules_Programs_SP_Name = "EZViewer_AM_Parents_Of_Modules_Programs";
	private static final String AM_Parents_Of_Screens_SP_Name = "EZViewer_AM_Parents_Of_Screens";
	private static final String AM_Parents_Of_Files_SP_Name = "EZViewer_AM_Parents_Of_Files";
	private static final String AM_Parents_Of_Records_SP_Name = "EZViewer_AM_Parents_Of_Records";
	private static final String AM_Parents_Of_Sets_SP_Name = "EZViewer_AM_Parents_Of_Sets";
	/**
	 * Run only by getSrcInfo4Inputs, to fetch the source location of each input element.
	 */
	private static final String AM_SourceInfo_forInputs = "EZViewer_AM_SrcInfo_forInputs";
	public static final String idmsxViewName = "EZViewer_IDMSX_View";
	/**
	 * Table name built by prefixing the view name with cache; inputsQuery reads element names from
	 * it.
	 */
	public static final String idmsxCacheTableName = "cache" + idmsxViewName;
	/**
	 * Call-type names compared case-insensitively with column 10 of a result row; these two names
	 * flip the file relationship that getRelationshipForFile picks, and LISTING also drives
	 * isReport.
	 */
	public static final String FILE_ELEMENT_LISTING_FILE_NAME = "LISTING";
	public static final String FILE_ELEMENT_DERIVED_FILE_NAME = "DERIVED";

	/**
	 * Selects id, name and type of non-local elements whose type is one of the listed ids, plus
	 * elements of type 3 or 10 only when their name appears in the cache table, sorted by type and
	 * then by name.
	 */
	public static final String inputsQuery = "SELECT DDCLElement.Id, DDCLElement.Name, DDCLElement.DdsTypeId FROM DDCLElement "
			+ "WHERE DDCLElement.isLocal = 'false' "
			+ "AND ("
			+ "\t DDCLElement.DdsTypeId IN (4,11,12,14,16,24,25,26,27,28)"
			+ "\t or ("
			+ "\t\tDDCLElement.DdsTypeId IN (3,10) "
			+ "\t\tand DDCLElement.Name in ("
			+ "\t\t\tselect distinct ElementName from " + idmsxCacheTableName + ")"
			+ "\t ) "
			+ ") "
			+ "ORDER BY DDCLElement.DdsTypeId, DDCLElement.Name";

	private List<EZEntityID> inputs;
	private ApplicationMasterGraphModel model;
	private Direction graphDirection;
	/**
	 * Depth cap for the dialog and component walks, also passed to model.computeCg; null means no
	 * cap, and zero or less makes the walks flag their starting nodes as not expanded without
	 * running any query.
	 */
	private Integer graphLimitation = null;
	/**
	 * When false, no source-location properties are fetched or stored for nodes or edges, and the
	 * source-info procedure is not run.
	 */
	private boolean considerSrc = true;
	/**
	 * Boxed flag read at the end of both passes to decide whether the programs found are handed to
	 * model.computeCg.
	 */
	private Boolean continueGraphOnPrograms = true;
	/**
	 * Passed unchanged as the last argument of model.computeCg.
	 */
	private boolean continueWithResources = true;

	/**
	 * Constructor
	 * @param inputs
	 * @param graphModel
	 * @param direction
	 * @param graphLimitation
	 * @param considerSourceInfo
	 */
	public DDCLGraphBuilder(List<EZEntityID> inputs, ApplicationMasterGraphModel graphModel, Direction direction, Integer graphLimitation, boolean considerSourceInfo) {
		// The list is kept, not read here; processInputs reads it when the inputs-based buildGraph
		// overload runs.
		this.inputs = inputs;
		this.model = graphModel;
		this.graphDirection = direction;
		this.graphLimitation = graphLimitation;
		this.considerSrc = considerSourceInfo;
	}

	/**
	 * Compute the Application Master graph.
	 * @param monitor
	 * @param inputIds
	 * @return the input nodes mapped by their id
	 */
	public Map<Integer, AMBaseNode> buildGraph(SubMonitor monitor, Set<Integer> inputIds) {
		// Delegates with a null connection, which then reaches every stored-procedure call made by
		// the passes.
		return buildGraph(monitor, inputIds, null);
	}

	/**
	 * Compute the Application Master graph on inputIds
	 * @param pmonitor
	 * @param inputIds
	 * @param conn
	 * @return the input nodes mapped by their id, or null when canceled
	 */
	public Map<Integer, AMBaseNode> buildGraph(IProgressMonitor pmonitor, Set<Integer> inputIds, EZSourceConnection conn) {
		// The passes take their ticks from this monitor through newChild(100), one child for the
		// forward pass and one for the backward pass.
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		Map<Integer, TextSelectionInFile> infos = null;
		// Source info is fetched for inputIds while the loop below walks inputsMap; an input whose
		// id is absent from inputIds, or has no row, gets a logged warning instead of a FILE
		// property.
		if (considerSrc) {
			infos = getSrcInfo4Inputs(conn, inputIds, monitor);
		}
		Map<Integer, Map<String, AMBaseNode>> allNodesMap = new HashMap<Integer, Map<String, AMBaseNode>>();

		// Seeds the shared node index with the input nodes, so child and parent rows for these
		// elements reuse the same objects that buildGraph returns.
		for (Integer id : inputsMap.keySet()) {
			AMBaseNode amNode = inputsMap.get(id);
			amNode.addProperty("node is input for callgraph", Boolean.TRUE);
			// Built from the same id, type and name arguments that the row processors use, so a
			// later row for this element with the same type finds this node instead of creating
			// another.
			String key = AMNodesFactory.makeElemNodeKey(id, amNode.getAMType(), amNode.getName());
			addAMNode(amNode.getAMType(), allNodesMap, key, amNode);
			if (considerSrc) {
				// remove consumes each selection once; getSrcInfo4Inputs always returns a map, so
				// infos is non-null here whenever considerSrc is set.
				TextSelectionInFile infoSel = infos.remove(id);
				if (infoSel != null) {
					amNode.addProperty("FILE", infoSel);
				} else {
					L.warn("input {} has no srcInfo (id={})", amNode.getName(), id);
				}
			}
		}

		// Both passes share allNodesMap, so nodes created by the forward pass are already indexed
		// when the backward pass starts.
		Boolean isForward = Direction.doForward(graphDirection);
		L.debug("graph direction forward : {}", isForward);

		if (isForward) {
			createForward(conn, allNodesMap, monitor.newChild(100));
		}

		// Cancellation is checked only between the passes; a cancel during the backward pass still
		// returns inputsMap.
		if (monitor.isCanceled()) {
			return null;
		}

		Boolean isBackward = Direction.doBackward(graphDirection);
		L.debug("graph direction backward : {}", isBackward);

		if (isBackward) {
			createBackward(conn, allNodesMap, monitor.newChild(100));
		}

		// Returns the map object the builder holds, not a copy.
		return inputsMap;
	}

	/**
	 * Compute the Application Master graph.
	 * @param monitor
	 * @param conn
	 * @return the input nodes mapped by their id, or null when canceled
	 */
	public Map<Integer, AMBaseNode> buildGraph(IProgressMonitor monitor, EZSourceConnection conn) {
		// Clears whatever map inputsMap holds, including one a caller passed to setInputNodes,
		// before refilling it from the inputs list.
		inputsMap.clear();
		Set<Integer> ids = processInputs();

		return buildGraph(monitor, ids, conn);
	}

	/**
	 * Turns each input entity into an AM node through its DDCL element segment and registers the
	 * node under its element id; the returned id set is what getSrcInfo4Inputs queries. When two
	 * entities share an id, inputsMap keeps only the later node, and the set holds the id once.
	 */
	private Set<Integer> processInputs() {
		Set<Integer> inptIDs = new HashSet<Integer>();
		for (EZEntityID entity : inputs) {
			EZSourceDDCLElementIDSg ddclElemIdSg = (EZSourceDDCLElementIDSg) entity.getSegment(EZSourceDDCLElementIDSg.class);
			String name = ddclElemIdSg.getName();
			Integer typeId = ddclElemIdSg.getType();
			Integer id = ddclElemIdSg.getId();
			inptIDs.add(id);
			AMBaseNode amInput = AMNodesFactory.createNode(typeId, name, id);
			amInput.setEZEntityID(entity);
			inputsMap.put(id, amInput);
		}

		return inptIDs;
	}

	/**
	 * Maps each element id to a selection built from one row of the source-info procedure. A null
	 * or empty id set returns an empty map without calling the procedure, and a null result also
	 * gives an empty map.
	 */
	private Map<Integer, TextSelectionInFile> getSrcInfo4Inputs(EZSourceConnection conn, Set<Integer> ids, IProgressMonitor monitor) {
		Map<Integer, TextSelectionInFile> ret = new HashMap<Integer, TextSelectionInFile>();
		if (ids == null || ids.isEmpty()) {
			return ret;
		}

		String[][] results = Utils.runStoredProcedure(conn, AM_SourceInfo_forInputs, null, ids, EZSourceDataType.Integer, monitor);
		// Every input selection gets the DDCL program type, whatever the input's own type.
		String DDCL_PROGRAM_TYPE = String.valueOf(ProgramType.DDCL.getProgramTypeId());
		if (results != null) {
			for (int i = 0; i < results.length; i++) {
				String[] result = results[i];
				// Column 0 is the element id and column 5 the file name; columns 1, 3, 2 and 4 go
				// into the selection in that order, whereas putSrcInfo passes start line, 0 and
				// end line. A later row with the same id replaces the earlier one.
				TextSelectionInFile infoSel = new TextSelectionInFile(result[5], DDCL_PROGRAM_TYPE, new String[]{ result[1], result[3], result[2], result[4]});
				ret.put(Integer.valueOf(result[0]), infoSel);
			}
		}

		return ret;
	}

	/**
	 * Stores a node in the inner map for its type, creating that map on first use; a second node
	 * under the same type and key replaces the first.
	 */
	private void addAMNode(Integer type, Map<Integer, Map<String, AMBaseNode>> allNodesMap, String key, AMBaseNode amNode) {
		Map<String, AMBaseNode> nodes = allNodesMap.get(type);
		if (nodes == null) {
			nodes = new HashMap<String, AMBaseNode>();
			allNodesMap.put(type, nodes);
		}
		nodes.put(key, amNode);
	}

	/**
	 * Function that computes forward part of callgraph.
	 * @param conn
	 * @param allNodesMap all nodes grouped by type and node key
	 * @param monitor
	 */
	private void createForward(EZSourceConnection conn, Map<Integer, Map<String, AMBaseNode>> allNodesMap, SubMonitor monitor) {
		// The pass budgets 2800 ticks. After each stage, setWorkRemaining resets the remainder to
		// a fixed figure, so progress moves by the same amount whether the stage ran, was skipped
		// for an empty set, or was canceled.
		SubMonitor pmonitor = SubMonitor.convert(monitor, 2800);
		pmonitor.subTask(Messages.getString(DDCLGraphBuilder.class, "compute.forward.taskName"));

		// The sets below are the live sets inside allParamMap, so each addAll in a stage grows the
		// input of every later stage that reads the same type. Every stage runs after all the
		// stages that feed its type (24, 25, 26, 16, 28, 27, 11, then programs), which is why the
		// order matters.
		Map<Integer, Set<Integer>> allParamMap = processInputIds();
		Set<Integer> tpServiceParams = allParamMap.get(24);
		Set<Integer> appParams = allParamMap.get(25);
		Set<Integer> dialogParams = allParamMap.get(26);
		Set<Integer> exchangeParams = allParamMap.get(16);
		Set<Integer> compParams = allParamMap.get(11);
		Set<Integer> moduleParams = allParamMap.get(4);
		Set<Integer> screenParams = allParamMap.get(14);
		Set<Integer> fileParams = allParamMap.get(12);
		Set<Integer> batchPrgParams = allParamMap.get(28);
		Set<Integer> reportPrgParams = allParamMap.get(27);
		// Program triplets by program id for model.computeCg, filled only by the program stage.
		Map<Integer, Triplet<String, String, TextSelectionInFile>> prgParams = new HashMap<Integer, Triplet<String, String, TextSelectionInFile>>();

		// Each stage runs only when not canceled and when its id set is non-empty, so no procedure
		// is called with an empty id list.
		if ( ! pmonitor.isCanceled() && ! tpServiceParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Child_Applications_SP_Name, null, tpServiceParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> appFromTPServiceParams = processChildResults(results, 24, ComponentRelationship.PART_OF, allNodesMap);
			// processChildResults returns ids only for nodes it newly created, so an application
			// already in the index adds nothing here.
			appParams.addAll(appFromTPServiceParams);
		}

		pmonitor.setWorkRemaining(2700);

		if ( ! pmonitor.isCanceled() && ! appParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Child_Dialogues_Dialogues_SP_Name, null, appParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> dialogFromApp_D_Params = processChildResults(results, 25, ComponentRelationship.BELONGS_TO, allNodesMap);
			dialogParams.addAll(dialogFromApp_D_Params);
		}

		pmonitor.setWorkRemaining(2600);

		// Dialogs are first walked through dialog-to-dialog links; the exchange,
		// component-and-module and screen procedures then run on the whole grown dialog set,
		// inputs included.
		if ( ! pmonitor.isCanceled() && ! dialogParams.isEmpty()) {
			// createDialogTree adds the dialogs it finds to dialogParams itself and returns that
			// same set.
			Set<Integer> dialogFromDialogParams = createDialogTree(dialogParams, allNodesMap, false, pmonitor.newChild(100), conn);
			dialogParams.addAll(dialogFromDialogParams);
			String[][] results = Utils.runStoredProcedure(conn, AM_Child_Exchange_SP_Name, null, dialogParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> exchangeFromDialogParams = processChildResults(results, 26, ComponentRelationship.INVOKES, allNodesMap);
			exchangeParams.addAll(exchangeFromDialogParams);
			results = Utils.runStoredProcedure(conn, AM_Child_CompAndModule_ProcessingStructure_SP_Name, null, dialogParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> compAndModuleMap = processCompAndModuleChildResults(results, 26, ComponentRelationship.INVOKES, allNodesMap);
			Set<Integer> compFromDialogParams = compAndModuleMap.get(11);
			compParams.addAll(compFromDialogParams);
			Set<Integer> moduleFromDialogParams = compAndModuleMap.get(4);
			moduleParams.addAll(moduleFromDialogParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Screen_fromDialogues_SP_Name, null, dialogParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> scrFromDialogParams = processChildResults(results, 26, ComponentRelationship.DISPLAYS, allNodesMap);
			screenParams.addAll(scrFromDialogParams);
		}

		pmonitor.setWorkRemaining(2100);
		// The exchange ids here include both the input exchanges and those found from dialogs.
		if ( ! pmonitor.isCanceled() && ! exchangeParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Child_CompAndModule_ProcessingStructure_SP_Name, null, exchangeParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> compAndModuleMap = processCompAndModuleChildResults(results, 16, ComponentRelationship.INVOKES, allNodesMap);
			Set<Integer> compFromExchangeParams = compAndModuleMap.get(11);
			compParams.addAll(compFromExchangeParams);
			Set<Integer> moduleFromExchangeParams = compAndModuleMap.get(4);
			moduleParams.addAll(moduleFromExchangeParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Screen_fromExchanges_SP_Name, null, exchangeParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> scrFromExchangeParams = processChildResults(results, 16, ComponentRelationship.DISPLAYS, allNodesMap);
			screenParams.addAll(scrFromExchangeParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Records_FromExchange_SP_Name, null, exchangeParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			// Record and set rows only add nodes and edges; their ids are not carried to any later
			// stage.
			processChildResults(results, 16, ComponentRelationship.BACK_USES, allNodesMap);
			results = Utils.runStoredProcedure(conn, AM_Child_Sets_SP_Name, null, exchangeParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			processChildResults(results, 16, ComponentRelationship.USES, allNodesMap);
		}

		pmonitor.setWorkRemaining(1700);

		// Module ids come both from the processing-structure procedure and from the module-call
		// procedure, and both results are merged into the type 4 set.
		if ( ! pmonitor.isCanceled() && ! batchPrgParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Child_CompAndModule_ProcessingStructure_SP_Name, null, batchPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> compAndModuleMap = processCompAndModuleChildResults(results, 28, ComponentRelationship.INVOKES, allNodesMap);
			Set<Integer> compFromBatchPrgParams = compAndModuleMap.get(11);
			compParams.addAll(compFromBatchPrgParams);
			Set<Integer> moduleFromBatchPrgParams = compAndModuleMap.get(4);
			moduleParams.addAll(moduleFromBatchPrgParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Module_Call_SP_Name, null, batchPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> moduleFromBatchPrg_Call_Params = processChildResults(results, 28, ComponentRelationship.INVOKES, allNodesMap);
			moduleParams.addAll(moduleFromBatchPrg_Call_Params);
			results = Utils.runStoredProcedure(conn, AM_Child_Files_Files_SP_Name, null, batchPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> fileFromBatchPrgParams = processChildResults(results, 28, ComponentRelationship.USES, allNodesMap);
			fileParams.addAll(fileFromBatchPrgParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Records_FromPrg_SP_Name, null, batchPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			processChildResults(results, 28, ComponentRelationship.BACK_USES, allNodesMap);
		}

		pmonitor.setWorkRemaining(1300);
		// Same sequence as the type 28 stage, but with 27 as the parent type, which is what
		// isReport checks for LISTING files.
		if ( ! pmonitor.isCanceled() && ! reportPrgParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Child_CompAndModule_ProcessingStructure_SP_Name, null, reportPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> compAndModuleMap = processCompAndModuleChildResults(results, 27, ComponentRelationship.INVOKES, allNodesMap);
			Set<Integer> compFromRepPrgParams = compAndModuleMap.get(11);
			compParams.addAll(compFromRepPrgParams);
			Set<Integer> moduleFromRepPrgParams = compAndModuleMap.get(4);
			moduleParams.addAll(moduleFromRepPrgParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Module_Call_SP_Name, null, reportPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> moduleFromRepPrg_Call_Params = processChildResults(results, 27, ComponentRelationship.INVOKES, allNodesMap);
			moduleParams.addAll(moduleFromRepPrg_Call_Params);
			results = Utils.runStoredProcedure(conn, AM_Child_Files_Files_SP_Name, null, reportPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> fileFromRepPrgParams = processChildResults(results, 27, ComponentRelationship.USES, allNodesMap);
			fileParams.addAll(fileFromRepPrgParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Records_FromPrg_SP_Name, null, reportPrgParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			processChildResults(results, 27, ComponentRelationship.BACK_USES, allNodesMap);
		}

		pmonitor.setWorkRemaining(900);
		// Component ids gathered by all earlier stages are walked recursively first; the record,
		// screen and set procedures then run on the grown set.
		if ( ! pmonitor.isCanceled() && ! compParams.isEmpty()) {
			Map<Integer, Set<Integer>> compAndModuleMap = createComponentTree(conn, compParams, allNodesMap, false, pmonitor.newChild(100));
			Set<Integer> compFromCompParams = compAndModuleMap.get(11);
			// The returned type 11 set holds the components found during the walk; when the depth
			// cap is zero or less, it is compParams itself and this add changes nothing.
			compParams.addAll(compFromCompParams);
			Set<Integer> moduleFromCompParams = compAndModuleMap.get(4);
			// With the cap at zero or less, createComponentTree fills only the type 11 entry, so
			// the module entry can be absent.
			if (moduleFromCompParams != null) {
				moduleParams.addAll(moduleFromCompParams);
			}

			String[][] results = Utils.runStoredProcedure(conn, AM_Child_Records_FromComp_SP_Name, null, compParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			processChildResults(results, 11, ComponentRelationship.BACK_USES, allNodesMap);
			results = Utils.runStoredProcedure(conn, AM_Child_Screen_fromComponents_SP_Name, null, compParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> scrFromCompParams = processChildResults(results, 11, ComponentRelationship.DISPLAYS, allNodesMap);
			screenParams.addAll(scrFromCompParams);
			results = Utils.runStoredProcedure(conn, AM_Child_Sets_SP_Name, null, compParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			processChildResults(results, 11, ComponentRelationship.USES, allNodesMap);
		}

		pmonitor.setWorkRemaining(400);
		// allParamMap always holds the keys made by processInputIds, so this test stops only on
		// cancel.
		if ( ! pmonitor.isCanceled() && ! allParamMap.isEmpty()) {
			Set<Integer> ddcl4PgmsParams = new HashSet<Integer>();
			// The program lookup uses the grown id sets of types 28, 27, 26, 11 and 4 together;
			// each row reports its parent type in column 12, so processPrgResults can find the
			// parent node.
			for (Integer type : allParamMap.keySet()) {
				if (type.intValue() == 28
						|| type.intValue() == 27
						|| type.intValue() == 26
						|| type.intValue() == 11
						|| type.intValue() == 4) {
					ddcl4PgmsParams.addAll(allParamMap.get(type));
				}
			}

			boolean showSclProcs = PreferenceUtils.isShowingSCLProcs();
			// The preference travels as the string true or false in the procedure's extra
			// parameter array.
			String[] showStandardProcedures = new String[] { String.valueOf(showSclProcs) };
			String[][] pgmresults = Utils.runStoredProcedure(conn, AM_Child_Program_fromModule_And_Pgmd_from_DDCL_ELEMS_SP_Name, showStandardProcedures, ddcl4PgmsParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Triplet<String, String, TextSelectionInFile>> prgsMap = processPrgResults(pgmresults, allNodesMap);
			prgParams.putAll(prgsMap);
		}

		pmonitor.setWorkRemaining(200);
		// A null model or an empty program map skips the program callgraph. Otherwise the programs
		// are added to model.programs and then passed to computeCg, with true as the third
		// argument here and false in the backward pass.
		if (continueGraphOnPrograms && ! prgParams.isEmpty() && model != null) {
			L.debug("start computing callgraph on programs");
			model.programs.putAll(prgParams);
			model.computeCg(pmonitor.newChild(200), prgParams, true, graphLimitation, continueWithResources);
		}
		pmonitor.done();
	}

	/**
	 * Builds a fresh map from type to id set, with one empty set for each of the sixteen types the
	 * passes read or fill, then files every input id under its node's AM type. Each pass calls
	 * this, so ids added during the forward pass never reach the backward pass's sets.
	 */
	private Map<Integer, Set<Integer>> processInputIds() {
		Map<Integer, Set<Integer>> allParamMap = new HashMap<Integer, Set<Integer>>();
		allParamMap.put(3, new HashSet<Integer>());
		allParamMap.put(10, new HashSet<Integer>());
		allParamMap.put(24, new HashSet<Integer>());
		allParamMap.put(25, new HashSet<Integer>());
		allParamMap.put(26, new HashSet<Integer>());
		allParamMap.put(16, new HashSet<Integer>());
		allParamMap.put(11, new HashSet<Integer>());
		allParamMap.put(4, new HashSet<Integer>());
		allParamMap.put(14, new HashSet<Integer>());
		allParamMap.put(27, new HashSet<Integer>());
		allParamMap.put(28, new HashSet<Integer>());
		allParamMap.put(12, new HashSet<Integer>());
		allParamMap.put(-1, new HashSet<Integer>());
		allParamMap.put(-13, new HashSet<Integer>());
		allParamMap.put(-19, new HashSet<Integer>());
		allParamMap.put(0, new HashSet<Integer>());

		for (Integer id : inputsMap.keySet()) {
			AMBaseNode amNode = inputsMap.get(id);
			Integer type = amNode.getAMType();

			// Requires each input's AM type to be one of the keys created above.
			Set<Integer> idsByType = allParamMap.get(type);
			idsByType.add(id);
		}

		return allParamMap;
	}

	/**
	 * Turns the rows of a child procedure into child nodes linked from their parent nodes, and
	 * returns the ids of the children this call created. Columns 0 to 3 hold child id, name, type
	 * and parent id; for types 12, 3 and 10, column 10 holds the call-type name. A child already
	 * in the index is linked but not returned, so each element is queued for expansion at most
	 * once, which keeps the recursive walks from looping.
	 */
	private Set<Integer> processChildResults(String[][] results, Integer parentType, ComponentRelationship relationship, Map<Integer, Map<String, AMBaseNode>> allNodesMap) {
		ComponentRelationship defaultRelationship = relationship;
		Set<Integer> params = new HashSet<Integer>();
		if (results == null || results.length <= 0) {
			return params;
		}

		for (String[] result : results) {
			// A row whose column 0 filters to null still gets a node, but that node is never
			// returned for expansion.
			Integer id = com.ez.mainframe.data.utils.Utils.filterNullValue(result[0]) == null? null : Integer.valueOf(result[0]);
			String name = result[1];
			Integer type = Integer.valueOf(result[2]);
			Integer parentId = Integer.valueOf(result[3]);
			String callTypeName = null;
			String key = AMNodesFactory.makeElemNodeKey(id, type, name);
			String keyForMap = key;
			// Files are indexed per call type: a file reached as LISTING and again as DERIVED
			// becomes two nodes, stored under key!LISTING and key!DERIVED, while edge source info
			// still uses the plain key.
			if (type.equals(12) && result[10] != null) {
				keyForMap = key.concat("!" + result[10]);
			}

			AMBaseNode elemNode = getAMNode(type, allNodesMap, keyForMap);
			if (elemNode == null) {
				elemNode = AMNodesFactory.createNode(type, name, id);
				addAMNode(type, allNodesMap, keyForMap, elemNode);
				// The report flag is set only when the node is created, from the parent type of
				// the row that created it.
				if (type.equals(12) && isReport(type, parentType, result[10])) {
					elemNode.addProperty("file is report when is 'called' by Report-program and is LISTING FILE", Boolean.TRUE);
				}

				if (id != null) {
					params.add(id);
				}

				if (considerSrc) {
					putSrcInfo(result, elemNode);
				}
			}

			// The parent is found by id alone under parentType, so it must already be indexed
			// under the key makeElemNodeKey gives for that id with a null type and name; parents
			// come from the inputs or from earlier stages.
			String parentKey = AMNodesFactory.makeElemNodeKey(parentId, null, null);
			AMBaseNode parentNode = getAMNode(parentType, allNodesMap, parentKey);
			boolean singleEdgePerProperty = false;
			// For files, records and sets, the edge kind comes from the call-type name and the
			// edge source info is grouped by edge type; for example, a file row with call type
			// LISTING under a type 27 parent gets FILES_KEEP_DIR and the report flag.
			if (type.equals(12)) {
				callTypeName = result[10];
				relationship = getRelationshipForFile(callTypeName, true);
				singleEdgePerProperty = true;
			}
			if (type.equals(3)) {
				callTypeName = result[10];
				relationship = getRelationshipForRecord(callTypeName, true, defaultRelationship);
				singleEdgePerProperty = true;
			}
			if (type.equals(10)) {
				callTypeName = result[10];
				relationship = getRelationshipForSet(callTypeName, true);
				singleEdgePerProperty = true;
			}
			// The edge is added to the parent and points at the child.
			parentNode.addRelation(relationship, elemNode);

			if (considerSrc) {
				// Edge source info is stored on the parent, under a key derived from the child's
				// plain key.
				putSrcInfo(result, parentNode, true, key, singleEdgePerProperty, relationship);
			}
		}

		return params;
	}

	/**
	 * Returns null when either the type map or the key is missing; the callers that create nodes
	 * rely on that null.
	 */
	private AMBaseNode getAMNode(Integer type, Map<Integer, Map<String, AMBaseNode>> allNodesMap, String key) {
		Map<String, AMBaseNode> nodesByType = allNodesMap.get(type);
		return nodesByType != null? nodesByType.get(key) : null;
	}

	/**
	 * True only for a file child under a type 27 parent whose call type is LISTING in any case; a
	 * null call type gives false.
	 */
	private boolean isReport(Integer childType, Integer parentType, String callTypeName) {
		return callTypeName != null? 27 == parentType.intValue() &&
				12 == childType.intValue() && callTypeName.equalsIgnoreCase(FILE_ELEMENT_LISTING_FILE_NAME) : false;
	}

	/**
	 * Node form: reads the file name, start line and end line from columns 6, 4 and 5 and stores
	 * the selection as FILE.
	 */
	private void putSrcInfo(String[] result, AMBaseNode node) {
		putSrcInfo(result, node, false, null, false, null);
	}

	/**
	 * Builds one source selection from a row. It stores the selection either as the node's FILE
	 * property or, for an edge, in a set held under a key made from the other node's key. The
	 * selection type follows the AM type of the node receiving it.
	 */
	private void putSrcInfo(String[] result, AMBaseNode elemNode, boolean isForEdge, String key, boolean singleEdgePerProperty, ComponentRelationship relationship) {
		String name = result[1];
		String type = result[2];

		// A node needs at least 7 columns and an edge at least 10, so an 8-column row gives a node
		// its FILE but logs the warning marked 2 for the edge.
		int minLength = isForEdge? 9 : 6;
		if (result.length > minLength) {
			String fileName = isForEdge? result[9] : result[6];
			if (com.ez.mainframe.data.utils.Utils.filterNullValue(fileName)!= null) {
				Integer prgType = ProgramType.DDCL.getProgramTypeId();
				Integer fileType = elemNode.getAMType();
				boolean isSCL = false;
				// For node types -19, -13 and -1 the selection type is the negated type (19, 13 or
				// 1); any other node type uses DDCL (14). Types -19 and -13 get a selection without a
				// line range.
				switch (fileType) {
				case -19:
				case -13:
				case -1:
					prgType = -fileType;
					if (fileType.intValue() != -1) {
						isSCL = true;
					}
					break;
				default:
					break;
				}
				String startLine = isForEdge? result[7] : result[4];
				String endLine = isForEdge? result[8] : result[5];
				TextSelectionInFile infoSel = null;
				if (isSCL) {
					infoSel = new TextSelectionInFile(fileName, String.valueOf(prgType));
				} else {
					infoSel = new TextSelectionInFile(fileName, String.valueOf(prgType), new String[]{ startLine, "0", endLine});
				}
				// Edge info is collected in sets, so several rows linking the same pair add
				// selections instead of replacing one.
				if (isForEdge) {
					String relKey = AMNodesFactory.getEdgeSrcInfoKey(key);
					// Grouped form: a map from the name of the relationship's edge type info to
					// its selections, so rows of different edge types for the same pair keep their
					// locations apart.
					if (singleEdgePerProperty) {
						@SuppressWarnings("unchecked")
						Map<String, Set<TextSelectionInFile>> edgeSrcInfoMap = (Map<String, Set<TextSelectionInFile>>) elemNode.getProperty(relKey);
						if (edgeSrcInfoMap == null) {
							edgeSrcInfoMap = new HashMap<String, Set<TextSelectionInFile>>();
							elemNode.addProperty(relKey, edgeSrcInfoMap);
						}
						Set<TextSelectionInFile> st = edgeSrcInfoMap.get(relationship.getEdgeTypeInfo().name());
						if (st == null) {
							st = new HashSet<TextSelectionInFile>();
							edgeSrcInfoMap.put(relationship.getEdgeTypeInfo().name() , st);
						}
						st.add(infoSel);
					} else {
						@SuppressWarnings("unchecked")
						Set<TextSelectionInFile> st = (Set<TextSelectionInFile>) elemNode.getProperty(relKey);
						if (st == null) {
							st = new HashSet<TextSelectionInFile>();
							elemNode.addProperty(relKey, st);
						}
						st.add(infoSel);
					}
				} else {
					// A later call for the same node replaces its FILE selection.
					elemNode.addProperty("FILE", infoSel);
				}

			} else {
				L.warn("1. no src info for: {}, type: {}", name, type);
			}
		} else {
			L.warn("2. no src info for: {}, type: {}", name, type);
		}
	}

	/**
	 * Picks the file edge kind. Parent to child gives FILES_SWITCH_DIR, or FILES_KEEP_DIR for
	 * DERIVED and LISTING; child to parent inverts both, so a DERIVED file gets KEEP seen from its
	 * parent and SWITCH seen from the child side. Names match case-insensitively, and a null name
	 * takes the first choice of each branch.
	 */
	private ComponentRelationship getRelationshipForFile(String callTypeName, boolean parentToChild) {
		ComponentRelationship relationshipType = null;
		if (parentToChild) {
			relationshipType = ComponentRelationship.FILES_SWITCH_DIR;
			if (callTypeName!= null && (callTypeName.equalsIgnoreCase(FILE_ELEMENT_DERIVED_FILE_NAME) || callTypeName.equalsIgnoreCase(FILE_ELEMENT_LISTING_FILE_NAME))) {
				relationshipType = ComponentRelationship.FILES_KEEP_DIR;
			}
		} else {
			relationshipType = ComponentRelationship.FILES_KEEP_DIR;
			if (callTypeName!= null && (callTypeName.equalsIgnoreCase(FILE_ELEMENT_DERIVED_FILE_NAME) || callTypeName.equalsIgnoreCase(FILE_ELEMENT_LISTING_FILE_NAME))) {
				relationshipType = ComponentRelationship.FILES_SWITCH_DIR;
			}
		}
		return relationshipType;
	}

	/**
	 * Starts from the given default and overrides it for five case-insensitive call-type names.
	 * CHANGES and OUTPUT give KEEP when parentToChild and SWITCH otherwise, while SELECTION, VIEW
	 * and SINGULAR-VIEW give SWITCH when parentToChild and KEEP otherwise. Any other name, or
	 * null, keeps the default, for example USES in the backward record stage.
	 */
	private ComponentRelationship getRelationshipForRecord(String callTypeName, boolean parentToChild, ComponentRelationship defaultRelationshipType) {
		ComponentRelationship relationshipType = defaultRelationshipType;
		if (callTypeName != null && callTypeName.equalsIgnoreCase("CHANGES")) {
			if (parentToChild) {
				relationshipType = ComponentRelationship.CHANGES_KEEP_DIR;
			} else {
				relationshipType = ComponentRelationship.CHANGES_SWITCH_DIR;
			}
		}
		if (callTypeName != null && callTypeName.equalsIgnoreCase("OUTPUT")) {
			if (parentToChild) {
				relationshipType = ComponentRelationship.OUTPUT_KEEP_DIR;
			} else {
				relationshipType = ComponentRelationship.OUTPUT_SWITCH_DIR;
			}
		}
		if (callTypeName != null && callTypeName.equalsIgnoreCase("SELECTION")) {
			if (parentToChild) {
				relationshipType = ComponentRelationship.SELECTION_SWITCH_DIR;
			} else {
				relationshipType = ComponentRelationship.SELECTION_KEEP_DIR;
			}
		}
		if (callTypeName != null && callTypeName.equalsIgnoreCase("VIEW")) {
			if (parentToChild) {
				relationshipType = ComponentRelationship.VIEW_SWITCH_DIR;
			} else {
				relationshipType = ComponentRelationship.VIEW_KEEP_DIR;
			}
		}
		if (callTypeName != null && callTypeName.equalsIgnoreCase("SINGULAR-VIEW")) {
			if (parentToChild) {
				relationshipType = ComponentRelationship.SINGULAR_VIEW_SWITCH_DIR;
			} else {
				relationshipType = ComponentRelationship.SINGULAR_VIEW_KEEP_DIR;
			}
		}
		return relationshipType;
	}

	/**
	 * Only CHANGES and SINGULAR-VIEW map to a relationship, following the same direction rules as
	 * for records; any other name, or null, returns null.
	 */
	private ComponentRelationship getRelationshipForSet(String callTypeName, boolean parentToChild) {
		ComponentRelationship relationshipType = null;
		if (callTypeName != null && callTypeName.equalsIgnoreCase("CHANGES")) {
			if (parentToChild) {
				relationshipType = ComponentRelationship.CHANGES_KEEP_DIR;
			} else {
				relationshipType = ComponentRelationship.CHANGES_SWITCH_DIR;
			}
		}
		if (callTypeName != null && callTypeName.equalsIgnoreCase("SINGULAR-VIEW")) {
			if (parentToChild) {
				relationshipType = ComponentRelationship.SINGULAR_VIEW_SWITCH_DIR;
			} else {
				relationshipType = ComponentRelationship.SINGULAR_VIEW_KEEP_DIR;
			}
		}
		return relationshipType;
	}

	/**
	 * Walks dialog-to-dialog links level by level from dialogParams, querying only the newest
	 * level each round, and adds every dialog it finds to dialogParams, which it also returns.
	 * Forward it uses the child procedure with INVOKES; backward it uses the parents procedure
	 * with BACK_INVOKES and keeps only type 26 parents as the next level.
	 */
	private Set<Integer> createDialogTree(Set<Integer> dialogParams, Map<Integer, Map<String, AMBaseNode>> allNodesMap, boolean isBack, SubMonitor pmonitor, EZSourceConnection conn) {
		// A null cap means unlimited; a cap of zero or less skips all queries and flags the
		// starting dialogs as not expanded.
		boolean run = graphLimitation == null || graphLimitation.intValue() > 0;
		if ( ! run) {
			markUnexpandedGraphNodes(dialogParams, 26, allNodesMap);
			return dialogParams;
		}

		String spName = AM_Child_Dialogues_ProcessingStructure_SP_Name;
		if (isBack) {
			spName = AM_Parents_Of_Dialogues_DIALOGUES_SP_Name;
		}

		// localDialogParams is the frontier of each round, and dialogParams accumulates every
		// dialog seen so far.
		Set<Integer> localDialogParams = new HashSet<Integer>(dialogParams);
		for (int i = 1; !pmonitor.isCanceled() && run && ! localDialogParams.isEmpty(); i++) {
			String[][] results = Utils.runStoredProcedure(conn, spName, null, localDialogParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Set<Integer> dialogFromDialog_PS_Params = null;
			if (isBack) {
				// Parents of other types found here become nodes and edges, but their ids are not
				// returned to the caller.
				Map<Integer, Set<Integer>> idsMap = processParentResults(results, 26, ComponentRelationship.BACK_INVOKES, allNodesMap);
				dialogFromDialog_PS_Params = idsMap.get(26);
			} else {
				dialogFromDialog_PS_Params = processChildResults(results, 26, ComponentRelationship.INVOKES, allNodesMap);
			}
			localDialogParams.clear();
			if (dialogFromDialog_PS_Params != null) {
				localDialogParams.addAll(dialogFromDialog_PS_Params);
			}
			// Dropping ids already in dialogParams keeps a cycle of dialogs from being queried
			// again.
			boolean alreadyProcessed = localDialogParams.removeAll(dialogParams);
			if (alreadyProcessed) {
				L.debug("remove some dialog ids because are already processed.");
			}
			dialogParams.addAll(localDialogParams);
			// The round counter stops the walk at the cap. With a cap of 2, round 1 queries the
			// starting dialogs and round 2 queries the dialogs they reach; then i equals 2, the
			// loop ends, and the dialogs found in round 2 are flagged as not expanded.
			run = graphLimitation == null || i < graphLimitation.intValue();
			if ( ! run) {
				markUnexpandedGraphNodes(localDialogParams, 26, allNodesMap);
			}
		}
		return dialogParams;
	}

	/**
	 * Find the AM nodes of the given type having the given ids and mark them as "not expanded" on callgraph
	 * @param params
	 * @param type
	 * @param allNodesMap
	 */
	private void markUnexpandedGraphNodes(Collection<Integer> params, Integer type, Map<Integer, Map<String, AMBaseNode>> allNodesMap) {
		if (params == null) {
			return;
		}
		for (Integer id : params) {
			// Each id must belong to a node already indexed under this type, found through its
			// id-only key.
			String key = AMNodesFactory.makeElemNodeKey(id, null, null);
			AMBaseNode amNode = getAMNode(type, allNodesMap, key);
			amNode.addProperty("node is not expanded in callgraph", Boolean.TRUE);
		}
	}

	/**
	 * Reverse of processChildResults. Each row names a parent (columns 0 to 2) of an already
	 * indexed child whose id is in column 3 and whose type is childType; the parent node is
	 * created if new, and the edge is added to the child, pointing at the parent. The result
	 * groups the ids of newly created parents by type, so one call can feed several later stages.
	 */
	@SuppressWarnings("boxing")
	private Map<Integer, Set<Integer>> processParentResults(String[][] results, Integer childType,
			ComponentRelationship relationship, Map<Integer, Map<String, AMBaseNode>> allNodesMap) {
		ComponentRelationship defaultRelationship = relationship;
		Map<Integer, Set<Integer>> idsMap = new HashMap<Integer, Set<Integer>>();
		if (results == null || results.length <= 0) {
			return idsMap;
		}

		for (String[] result : results) {
			Integer id = com.ez.mainframe.data.utils.Utils.filterNullValue(result[0]) == null? null : Integer.valueOf(result[0]);
			String name = result[1];
			Integer type = Integer.valueOf(result[2]);
			Integer childId = Integer.valueOf(result[3]);
			String callTypeName = null;
			String key = AMNodesFactory.makeElemNodeKey(id, type, name);

			AMBaseNode elemNode = getAMNode(type, allNodesMap, key);
			if (elemNode == null) {
				elemNode = AMNodesFactory.createNode(type, name, id);
				addAMNode(type, allNodesMap, key, elemNode);

				// Only new parents with an id are returned; a parent already in the index, such as
				// one created by the forward pass, is linked but not queued for its own stage.
				if (id != null) {
					Set<Integer> ids = idsMap.get(type);
					if (ids == null) {
						ids = new HashSet<Integer>();
						idsMap.put(type, ids);
					}
					ids.add(id);
				}

				if (considerSrc) {
					putSrcInfo(result, elemNode);
				}
			}

			String childKey = AMNodesFactory.makeElemNodeKey(childId, null, null);
			AMBaseNode childNode = getAMNode(childType, allNodesMap, childKey);
			boolean singleEdgePerProperty = false;
			// These rules use the child side of the link, so a DERIVED file seen from the element
			// that uses it gives FILES_SWITCH_DIR.
			if (childType.equals(12)) {
				callTypeName = result[10];
				relationship = getRelationshipForFile(callTypeName, false);
				singleEdgePerProperty = true;
			}
			if (childType.equals(3)) {
				callTypeName = result[10];
				relationship = getRelationshipForRecord(callTypeName, false, defaultRelationship);
				singleEdgePerProperty = true;
			}
			if (childType.equals(10)) {
				callTypeName = result[10];
				relationship = getRelationshipForSet(callTypeName, false);
				singleEdgePerProperty = true;
			}

			childNode.addRelation(relationship, elemNode);

			if (considerSrc) {
				// Edge source info is stored on the child, under a key built from the parent's
				// key.
				putSrcInfo(result, childNode, true, key, singleEdgePerProperty, relationship);
			}
		}

		return idsMap;
	}

	/**
	 * Handles rows of the processing-structure procedures, whose children may be components or
	 * modules: a new child of type 11 goes to the type 11 set, and a new child of any other type
	 * goes to the type 4 set. Both entries are always present, empty when results are null or
	 * empty, so callers can read them without a null check. Edges run from parent to child with
	 * the given relationship, and their source info is ungrouped.
	 */
	private Map<Integer, Set<Integer>> processCompAndModuleChildResults(String[][] results, Integer parentType,
			ComponentRelationship relationship, Map<Integer, Map<String, AMBaseNode>> allNodesMap) {
		Map<Integer, Set<Integer>> compAndModuleMap = new HashMap<Integer, Set<Integer>>();
		Set<Integer> compParams = new HashSet<Integer>();
		Set<Integer> moduleParams = new HashSet<Integer>();
		compAndModuleMap.put(4, moduleParams);
		compAndModuleMap.put(11, compParams);
		if (results == null || results.length <= 0) {
			return compAndModuleMap;
		}

		for (String[] result : results) {
			Integer id = com.ez.mainframe.data.utils.Utils.filterNullValue(result[0]) == null? null : Integer.valueOf(result[0]);
			String name = result[1];
			Integer type = Integer.valueOf(result[2]);
			Integer parentId = Integer.valueOf(result[3]);
			String key = AMNodesFactory.makeElemNodeKey(id, type, name);

			AMBaseNode elemNode = getAMNode(type, allNodesMap, key);
			if (elemNode == null) {
				elemNode = AMNodesFactory.createNode(type, name, id);
				if (considerSrc) {
					putSrcInfo(result, elemNode);
				}
				addAMNode(type, allNodesMap, key, elemNode);

				if (id != null) {
					if (11 == type.intValue()) {
						compParams.add(id);
					} else {
						moduleParams.add(id);
					}
				}
			}

			String parentKey = AMNodesFactory.makeElemNodeKey(parentId, null, null);
			AMBaseNode parentNode = getAMNode(parentType, allNodesMap, parentKey);
			parentNode.addRelation(relationship, elemNode);

			if (considerSrc) {
				putSrcInfo(result, parentNode, true, key, false, null);
			}
		}

		return compAndModuleMap;
	}

	/**
	 * Walks component links level by level like createDialogTree, forward through
	 * processing-structure rows and backward through parent rows, and returns the ids of every
	 * node created on the way, grouped by type and merged across rounds. The starting ids are not
	 * part of the result, except when the cap is zero or less: then the type 11 entry is
	 * compParams itself and no query runs.
	 */
	private Map<Integer, Set<Integer>> createComponentTree(EZSourceConnection conn, Set<Integer> compParams,
			Map<Integer, Map<String, AMBaseNode>> allNodesMap, boolean isBack, SubMonitor pmonitor) {
		Map<Integer, Set<Integer>> compModuleMap = new HashMap<Integer, Set<Integer>>();
		boolean run = graphLimitation == null || graphLimitation.intValue() > 0;
		if ( ! run) {
			markUnexpandedGraphNodes(compParams, 11, allNodesMap);
			compModuleMap.put(11, compParams);
		}

		String spName = AM_Child_CompAndModule_ProcessingStructure_SP_Name;
		if (isBack) {
			spName = AM_Parents_Of_ComponentsOrModules_SP_Name;
		}

		// componParams records the component ids returned by earlier rounds and is used to drop
		// repeats from the next frontier.
		Set<Integer> componParams = new HashSet<Integer>();
		Set<Integer> localCompParams = new HashSet<Integer>(compParams);
		for (int i = 1; !pmonitor.isCanceled() && run && ! localCompParams.isEmpty(); i++) {
			String[][] results = Utils.runStoredProcedure(conn, spName, null, localCompParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = null;
			if (isBack) {
				idsMap = processParentResults(results, 11, ComponentRelationship.BACK_INVOKES, allNodesMap);
			} else {
				idsMap = processCompAndModuleChildResults(results, 11, ComponentRelationship.INVOKES, allNodesMap);
			}
			Set<Integer> compFromCompParams = idsMap.get(11);
			localCompParams.clear();
			if (compFromCompParams != null && ! compFromCompParams.isEmpty()) {
				localCompParams.addAll(compFromCompParams);
				// The next frontier is the new components minus those seen in earlier rounds; ids
				// of other types are collected into the result but not walked here.
				boolean alreadyProcessed = localCompParams.removeAll(componParams);
				if (alreadyProcessed) {
					L.debug("remove some component ids because are already processed.");
				}
				componParams.addAll(compFromCompParams);
			}
			// Merges every type returned in this round into the running result map.
			for (Integer type : idsMap.keySet()) {
				Set<Integer> params = idsMap.get(type);
				Set<Integer> amParams = compModuleMap.get(type);
				if (amParams == null) {
					amParams = new HashSet<Integer>();
					compModuleMap.put(type, amParams);
				}
				amParams.addAll(params);
			}
			// Same depth rule as createDialogTree: with a cap of 1, only the starting components
			// are queried, and the components they reach are flagged as not expanded.
			run = graphLimitation == null || i < graphLimitation.intValue();
			if ( ! run) {
				markUnexpandedGraphNodes(localCompParams, 11, allNodesMap);
			}
		}

		return compModuleMap;
	}

	/**
	 * Reads the rows of the program lookup: columns 0 to 3 hold program id, name, program type and
	 * parent id; columns 10 and 11 hold ancestor name and id; column 12 holds the parent type.
	 * Each row links its parent DDCL element to a program node through IDENTIFIED and records the
	 * program under its id for the callgraph, so repeated rows for one id leave a single entry.
	 */
	private Map<Integer, Triplet<String, String, TextSelectionInFile>> processPrgResults(String[][] results, Map<Integer, Map<String, AMBaseNode>> allNodesMap) {
		Map<Integer, Triplet<String, String, TextSelectionInFile>> prgFromModuleParams = new HashMap<Integer, Triplet<String, String, TextSelectionInFile>>();
		if (results == null || results.length <= 0) {
			return prgFromModuleParams;
		}

		for (String[] result : results) {
			Integer id = com.ez.mainframe.data.utils.Utils.filterNullValue(result[0]) == null? null : Integer.valueOf(result[0]);
			String name = result[1];
			// Program nodes use negated types: a value of 13 in column 2 makes a node of type -13.
			Integer parentType = com.ez.mainframe.data.utils.Utils.filterNullValue(result[12]) == null? null : Integer.valueOf(result[12]);
			// a missing program type is derived from the parent: modules give -19, everything else 0
			Integer type = com.ez.mainframe.data.utils.Utils.filterNullValue(result[2]) == null? (parentType.intValue() == 4? -19 : 0) : -Integer.valueOf(result[2]);
			Integer parentId = Integer.valueOf(result[3]);
			String key = AMNodesFactory.makeElemNodeKey(id, type, name);

			AMBaseNode elemNode = getAMNode(type, allNodesMap, key);
			if (elemNode == null) {
				elemNode = AMNodesFactory.createNode(type, name, id);
				addAMNode(type, allNodesMap, key, elemNode);
				String ancestorId = null;
				// Ancestor properties are set only when the new node already carries the scl
				// property from AMNodesFactory.createNode. An empty or null-like ancestor name is
				// stored as null, and the ancestor id is stored only when column 11 has a value.
				if (elemNode.getProperty("is a scl program") != null) {
					String ancestorName = (com.ez.mainframe.data.utils.Utils.filterNullValue(result[10]) == null || result[10].isEmpty())? null : result[10];
					elemNode.addProperty("ANCESTOR_NAME", ancestorName);
					if (com.ez.mainframe.data.utils.Utils.filterNullValue(result[11]) != null) {
						ancestorId = result[11];
						elemNode.addProperty("ANCESTOR_PRG_ID", Integer.valueOf(ancestorId));
					}
					L.debug("ancestor name: {} for SCL {}", ancestorName, elemNode.getName());
				}

				if (considerSrc) {
					putSrcInfo(result, elemNode);
				}
			}
			// The triplet holds the name, the raw column 2 value and the node's FILE selection,
			// which is null when source info is off or missing. It is written even when the node
			// already existed, so a program identified by two elements is listed once.
			if (id != null) {
				prgFromModuleParams.put(id, new Triplet(name, result[2], (TextSelectionInFile) elemNode.getProperty("FILE")));
			}
			String parentKey = AMNodesFactory.makeElemNodeKey(parentId, null, null);
			AMBaseNode parentNode = getAMNode(parentType, allNodesMap, parentKey);

			// This property holds one program per parent, so a parent identified with several
			// programs keeps the last one, while an IDENTIFIED relation is added for each row.
			parentNode.addProperty("ddcl element(DIALOG, COMPONENT, BATCH-PROGRAM, REPORT-PROGRAM) that is identified with program", elemNode);
			parentNode.addRelation(ComponentRelationship.IDENTIFIED, elemNode);

			if (considerSrc) {
				putSrcInfo(result, parentNode, true, key, false, null);
			}
		}

		return prgFromModuleParams;
	}

	/**
	 * Backward pass with a 1400-tick budget. It moves upward through records, sets, screens,
	 * files, modules, components, exchanges, dialogs and applications, then programs. After each
	 * stage, fillComputedIds merges the new parent ids into allParamMap by type, so, for example,
	 * a component found as a parent of an input record is queried in the component stage. A parent
	 * found for a type whose stage has already run, such as a module found in the component stage,
	 * only reaches the program lookup.
	 */
	private void createBackward(EZSourceConnection conn, Map<Integer, Map<String, AMBaseNode>> allNodesMap, SubMonitor monitor) {
		SubMonitor pmonitor = SubMonitor.convert(monitor, 1400);
		pmonitor.subTask(Messages.getString(DDCLGraphBuilder.class, "compute.backward.taskName"));

		Map<Integer, Set<Integer>> allParamMap = processInputIds();

		Map<Integer, Triplet<String, String, TextSelectionInFile>> prgParams = new HashMap<Integer, Triplet<String, String, TextSelectionInFile>>();

		Set<Integer> recordParams = allParamMap.get(3);
		if ( ! pmonitor.isCanceled() && ! recordParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Records_SP_Name, null, recordParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			// Record parents get USES unless the call type selects a specific record relationship.
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 3, ComponentRelationship.USES, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(1300);
		Set<Integer> setParams = allParamMap.get(10);
		if ( ! pmonitor.isCanceled() && ! setParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Sets_SP_Name, null, setParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 10, ComponentRelationship.BACK_USES, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(1200);
		Set<Integer> screenParams = allParamMap.get(14);
		if ( ! pmonitor.isCanceled() && ! screenParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Screens_SP_Name, null, screenParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 14, ComponentRelationship.BACK_DISPLAYS, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(1100);
		Set<Integer> fileParams = allParamMap.get(12);
		if ( ! pmonitor.isCanceled() && ! fileParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Files_SP_Name, null, fileParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 12, ComponentRelationship.BACK_USES, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(1000);
		// Modules go through two parent procedures, and the ids from both are merged before the
		// component stage runs.
		Set<Integer> modParams = allParamMap.get(4);
		if ( ! pmonitor.isCanceled() && ! modParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Modules_Programs_SP_Name, null, modParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 4, ComponentRelationship.BACK_INVOKES, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
			results = Utils.runStoredProcedure(conn, AM_Parents_Of_ComponentsOrModules_SP_Name, null, modParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			idsMap = processParentResults(results, 4, ComponentRelationship.BACK_INVOKES, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(800);
		Set<Integer> compParams = allParamMap.get(11);
		if ( ! pmonitor.isCanceled() && ! compParams.isEmpty()) {
			// Backward component walk; its result, keyed by parent type, is merged the same way as
			// the result of a single procedure.
			Map<Integer, Set<Integer>> idsMap = createComponentTree(conn, compParams, allNodesMap, true, pmonitor.newChild(100));
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(700);
		Set<Integer> exchangeParams = allParamMap.get(16);
		if ( ! pmonitor.isCanceled() && ! exchangeParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Exchange_DIALOGUES_SP_Name, null, exchangeParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 16, ComponentRelationship.BACK_INVOKES, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(600);
		Set<Integer> dialogParams = allParamMap.get(26);
		// Parent dialogs are walked first, then the application procedure runs on the grown dialog
		// set, so the applications of parent dialogs are found too.
		if ( ! pmonitor.isCanceled() && ! dialogParams.isEmpty()) {
			Set<Integer> dialogFromDialogParams = createDialogTree(dialogParams, allNodesMap, true, pmonitor.newChild(100), conn);
			dialogParams.addAll(dialogFromDialogParams);
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Dialogues_Applications_SP_Name, null, dialogParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 26, ComponentRelationship.BACK_BELONGS_TO, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}
		pmonitor.setWorkRemaining(400);
		Set<Integer> appParams = allParamMap.get(25);
		if ( ! pmonitor.isCanceled() && ! appParams.isEmpty()) {
			String[][] results = Utils.runStoredProcedure(conn, AM_Parents_Of_Applications_SP_Name, null, appParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Set<Integer>> idsMap = processParentResults(results, 25, ComponentRelationship.BACK_PART_OF, allNodesMap);
			fillComputedIds(allParamMap, idsMap);
		}

		pmonitor.setWorkRemaining(300);
		// Same program lookup as in the forward pass, on the ids the backward stages gathered for
		// types 28, 27, 26, 11 and 4.
		if ( ! pmonitor.isCanceled() && ! allParamMap.isEmpty()) {
			Set<Integer> ddcl4PgmsParams = new HashSet<Integer>();
			for (Integer type : allParamMap.keySet()) {
				if (type.intValue() == 28
						|| type.intValue() == 27
						|| type.intValue() == 26
						|| type.intValue() == 11
						|| type.intValue() == 4) {
					ddcl4PgmsParams.addAll(allParamMap.get(type));
				}
			}

			boolean showSclProcs = PreferenceUtils.isShowingSCLProcs();
			String[] showStandardProcedures = new String[] { String.valueOf(showSclProcs) };

			String[][] pgmresults = Utils.runStoredProcedure(conn, AM_Child_Program_fromModule_And_Pgmd_from_DDCL_ELEMS_SP_Name, showStandardProcedures, ddcl4PgmsParams, EZSourceDataType.Integer, pmonitor.newChild(100));
			Map<Integer, Triplet<String, String, TextSelectionInFile>> prgsMap = processPrgResults(pgmresults, allNodesMap);
			prgParams.putAll(prgsMap);
		}

		pmonitor.setWorkRemaining(200);
		// Hands the programs to the model with false as the third argument, where the forward pass
		// passes true.
		if (continueGraphOnPrograms && ! prgParams.isEmpty() && model != null) {
			L.debug("start computing callgraph on programs");
			model.programs.putAll(prgParams);
			model.computeCg(pmonitor.newChild(200), prgParams, false, graphLimitation, continueWithResources);
		}
		pmonitor.done();
	}

	/**
	 * Adds each type's ids into the matching allParamMap set; a null map is ignored, and every
	 * type in idsMap must be one of the keys created by processInputIds.
	 */
	private void fillComputedIds(Map<Integer, Set<Integer>> allParamMap,
			Map<Integer, Set<Integer>> idsMap) {
		if (idsMap == null) {
			return;
		}

		for (Integer type : idsMap.keySet()) {
			Set<Integer> params = idsMap.get(type);
			Set<Integer> amParams = allParamMap.get(type);
			amParams.addAll(params);
		}
	}

	/**
	 * The buildGraph overloads that take an id set use this map as it stands; the overload taking
	 * only a monitor and a connection clears it and refills it from the inputs list.
	 */
	public void setInputNodes(Map<Integer, AMBaseNode> inptNodes) {
		this.inputsMap = inptNodes;
	}

	/**
	 * Gates the model.computeCg call at the end of both passes.
	 */
	public void setContinueWithPrograms(Boolean doCgOnPrograms) {
		this.continueGraphOnPrograms = doCgOnPrograms;
	}

	/**
	 * Forwarded to model.computeCg as its last argument.
	 */
	public void setContinueWithResources(boolean doContinue) {
		this.continueWithResources = doContinue;
	}
}
