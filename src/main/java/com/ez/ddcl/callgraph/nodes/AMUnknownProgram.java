/*
 * Graph node that createNode builds for type 0, handing it ProgramType.UNKNOWN's id as its type
 * instead of the 0 that came in.
 */
package com.ez.ddcl.callgraph.nodes;

public class AMUnknownProgram extends AMBaseNode {
	/** copyright. */
	@SuppressWarnings("unused")
	public static final String	COPYRIGHT	= "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * Stores whatever type the caller passes; the swap to ProgramType.UNKNOWN's id happens in
	 * createNode, not here.
	 */
	protected AMUnknownProgram(Integer pAppModelType, String pElementName, Integer pObjectId) {
		super(pAppModelType, pElementName, pObjectId);
	}
	
}
