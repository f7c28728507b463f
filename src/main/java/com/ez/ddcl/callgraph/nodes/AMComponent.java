/*
 * Graph node for type 11 elements, which AMNodesFactory.createNode builds from the type, element
 * name and object id; it adds no state to AMBaseNode.
 */
package com.ez.ddcl.callgraph.nodes;

/** element type: 11 => component. */
public class AMComponent extends AMBaseNode {

	public static final String	COPYRIGHT	= "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * Protected, so construction stays in this package or subclasses, such as the call in
	 * createNode.
	 */
	protected AMComponent(Integer pAppModelType, String pElementName, Integer pObjectId) {
		super(pAppModelType, pElementName, pObjectId);
	}
	
}
