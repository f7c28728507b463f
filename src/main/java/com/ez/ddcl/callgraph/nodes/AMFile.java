/*
 * Graph node for type 12 elements, built by AMNodesFactory.createNode, that adds a mutable report
 * flag to the state AMBaseNode holds.
 */
package com.ez.ddcl.callgraph.nodes;

public class AMFile extends AMBaseNode {
	/** copyright. */
	@SuppressWarnings("unused")
	public static final String	COPYRIGHT	= "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	/**
	 * The report flag is not set here, so every new file node starts as a non-report.
	 */
	protected AMFile(Integer pAppModelType, String pElementName, Integer pObjectId) {
		super(pAppModelType, pElementName, pObjectId);
	}
	/**
	 * Starts false and createNode leaves it so; setReport is the only writer afterwards.
	 */
	private boolean isReport = false;
	public boolean isReport() {
		return isReport;
	}

	public void setReport(boolean pisReport) {
		isReport = pisReport;
	}
}
