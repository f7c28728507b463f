/*
 * Graph node with no state beyond AMBaseNode that createNode has no case for, so it must be
 * constructed directly from this package or a subclass.
 */
package com.ez.ddcl.callgraph.nodes;

public class AMDataSource extends AMBaseNode {

	public static final String	COPYRIGHT	= "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * All three arguments pass unchanged to AMBaseNode.
	 */
	protected AMDataSource(Integer pAppModelType, String pElementName, Integer pObjectId) {
		super(pAppModelType, pElementName, pObjectId);
	}
	
}
