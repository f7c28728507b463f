package com.ez.ddcl.callgraph.nodes;

import com.ez.mainframe.model.ProgramType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the application model nodes by element type and builds the keys used for nodes and edges.
 */
public class AMNodesFactory {
	/** copyright. */
	@SuppressWarnings("unused")
	public static final String	COPYRIGHT					= "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	private static final Logger	L							= LoggerFactory.getLogger(AMNodesFactory.class);
	private static final String	ELEM_NODE_KEY_CHAR_SEPARATOR	= "!";
	private static final String	EDGE_SOURCE_INFO_PREFIX		= "relationTo";		//edge source node info key

	//the edge source info key consists of : edgePrefix + edgeSourceNodeCompositeKey

	/** 
	 * Creates a node for the given type.
	 * @param pType element type
	 * @param pElementName element name
	 * @param pObjectId object id
	 * @return the node, or null if the type is not supported
	 */
	public static AMBaseNode createNode(final Integer pType /*appModelType*/, final String pElementName, final Integer pObjectId) {
		final AMBaseNode node;

		// Switching on pType unboxes it, so a null type throws NullPointerException before any
		// case is tried.
		switch (pType) {
		case 4: //module
			node = new AMModule(pType /* appModelType*/, pElementName, pObjectId);
			break;
		case 3: //record
			node = new AMRecord(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case -1: //cobol
			node = new AMCobol(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 0: //unknown program
			// The stored node type is ProgramType.UNKNOWN's id, not the incoming 0.
			node = new AMUnknownProgram(ProgramType.UNKNOWN.getProgramTypeId() /*appModelType*/, pElementName, pObjectId);
			break;
		case 10: //set
			node = new AMSet(pType /*appModelType*/, pElementName, pObjectId);
			break;
		// Both codes build an AMSCL node that keeps its own type, -13 or -19.
		case -13://SCL
		case -19://SCL
			node = new AMSCL(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 11: //component
			node = new AMComponent(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 12: //file
			node = new AMFile(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 24: //tp service
			node =  new AMTPService(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 27: //Report Program
			node =  new AMReportProgram(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 28: //Batch Program
			node =  new AMBatchProgram(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 14: //screen
			node =  new AMScreen(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 25: // Application
			node = new AMApplication(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 26: // Dialogue
			node = new AMDialogue(pType /*appModelType*/, pElementName, pObjectId);
			break;
		case 16: // exchange
			node = new AMExchange(pType /*appModelType*/, pElementName, pObjectId);
			break;

		// An unsupported type gives null rather than an exception, so callers must null-check the
		// result.
		default: //unsupported type
			L.debug("cannot make an aplication master node for type: {}", pType);
			node = null;
			break;
		}

		return node;
	}


	/**
	 * Key of an element node: the id if present, otherwise type and name.
	 * @param pId element id
	 * @param pType element type
	 * @param pLabel element name
	 */
	public static String makeElemNodeKey(final Integer pId, final Integer pType, final String pLabel) {
		// A present id alone is the key, so id 42 gives "42" and type and name are ignored.
		if (pId != null) {
			return String.valueOf(pId);
		}
		// With no id, type 12 and name PAYROLL give "12!PAYROLL", and a null name gives "12!null".
		// The separator keeps these keys apart from plain id keys.
		return pType + ELEM_NODE_KEY_CHAR_SEPARATOR + pLabel;
	}


	/**
	 * @param pEdgeSourceNodeCompositeKey key of the edge source node
	 * @return the edge source info key
	 */
	public static String getEdgeSrcInfoKey(final String pEdgeSourceNodeCompositeKey) {
		// This is the prefix followed by the node key, so key 42 gives "relationTo42". A null key
		// appends "null".
		return new StringBuilder(EDGE_SOURCE_INFO_PREFIX).append(pEdgeSourceNodeCompositeKey).toString();
	}

}
