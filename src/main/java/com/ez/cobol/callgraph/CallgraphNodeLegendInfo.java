/*
 * Maps the numeric type of a call graph node to its legend entry: a label from the package's
 * message bundle, an SVG image and a fill color. The builder calls forType for each new drawn
 * node, styles the node from the entry and files the node under the entry's label. Legend and
 * color-box paths are derived from the image name and the constant name.
 */
package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

/**
 * Legend info of the program call graph's node types.
 */
public enum CallgraphNodeLegendInfo implements IGraphNodeLegendInfo {
	/**
	 * Labels are read once, when the enum is first loaded; a key absent from the bundle shows as
	 * the key between '!'.
	 */
	SCL(Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.SCL"), "CG_SCL.svg", new TSEColor(218, 112, 214)), //$NON-NLS-1$
	UNKNOWN(Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Unknown"), "CG_Unknown.svg", new TSEColor(192, 192, 192)), //$NON-NLS-1$
	COBOL(Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Cobol"), "CG_Cobol.svg", new TSEColor(0, 0, 128)), //$NON-NLS-1$
	IDMSX_RECORD(Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.IDMSXRecord"), "CG_IDMSX_Record.svg", new TSEColor(100, 149, 237)), //$NON-NLS-1$
	IDMSX_SET(Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.IDMSXSet"), "CG_IDMSX_Set.svg", new TSEColor(205, 133, 63)); //$NON-NLS-1$

	private final String legendLabel;
	private final String graphImagePath;
	private final TSEColor tseColor;

	private CallgraphNodeLegendInfo(String legendLabel, String graphImagePath, TSEColor tseColor) {
		this.legendLabel = legendLabel;
		this.graphImagePath = graphImagePath;
		this.tseColor = tseColor;
	}

	/**
	 * @return the legend info of a call graph node type: program types 1, 13 and 19, resource types 75 and 76
	 */
	public static CallgraphNodeLegendInfo forType(Integer type) {
		// The switch unboxes type, so null throws NullPointerException; any unlisted value, such
		// as 0 for a program with no type, gives UNKNOWN.
		switch (type) {
		case 1:
			return COBOL;
		case 13:
		case 19:
			return SCL;
		case 75:
			return IDMSX_RECORD;
		case 76:
			return IDMSX_SET;
		default:
			return UNKNOWN;
		}
	}

	/**
	 * All call graph nodes are GraphNodes.
	 */
	@SuppressWarnings("rawtypes")
	public Class getNodeTypeClass() {
		return GraphNode.class;
	}

	public String getLegendLabel() {
		return legendLabel;
	}

	public String getGraphImagePath() {
		return graphImagePath;
	}

	public String getLegendImagePath() {
		// For example CG_Cobol.svg becomes icons/legend/CG_Cobol.png.
		return "icons/legend/" + graphImagePath.replace(".svg", ".png");
	}

	public String getColorboxImagePath() {
		return "icons/legend/ColorBrick_" + name() + ".gif";
	}

	public TSEColor getTSEColor() {
		return tseColor;
	}
}
