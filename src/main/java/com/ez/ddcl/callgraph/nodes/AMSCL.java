/*
 * Graph node that createNode builds for both type -13 and type -19, keeping whichever of the two
 * values it was given as its type.
 */
package com.ez.ddcl.callgraph.nodes;

public class AMSCL extends AMBaseNode {
	/** copyright. */
	@SuppressWarnings("unused")
	public static final String	COPYRIGHT	= "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	protected AMSCL(Integer pAppModelType, String pElementName, Integer pObjectId) {
		super(pAppModelType, pElementName, pObjectId);
		// Every instance gets the property "is a scl program" set to true at construction, so both
		// types carry the same marker.
		addProperty("is a scl program", Boolean.TRUE);
	}
	
}
