/*
 * Each constant describes one kind of application-model edge for the graph legend: a localized
 * label, a bundle-relative icon path and the TSEColor used to draw edges of that kind. The label
 * is looked up through Messages with this enum's class and a key once, when the enum class is
 * initialized, and is then held in a field. The three getters implement IGraphEdgeLegendInfo.
 * ComponentRelationship points each of its constants at one of these entries.
 */
package com.ez.ddcl.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

/**
 * 
 * Defines the application model edge types info to be displayed in edge legend
 * 
 */

public enum AMEdgeLegendInfo implements IGraphEdgeLegendInfo {

  /**
   * Some constants use a TSEColor preset and others build the colour from RGB values. The icon
   * file should show the same colour as the graph edge.
   */
  BELONGS_TO(
      Messages.getString(AMEdgeLegendInfo.class, "legend.label.BelongsTo"), "icons/legend/rightContinousArrow_TSEDarkRed.gif", TSEColor.darkRed), //$NON-NLS-1$ 
  /**
   * The RGB values 153, 204, 0 are the hex 99, cc, 00 in the icon file name, so the legend icon
   * and the drawn edge match.
   */
  INVOKES(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Invokes"),
      "icons/legend/rightContinousArrow_Green#99cc00.gif", new TSEColor(153, 204, 0)), //$NON-NLS-1$ 
  DISPLAYS(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Displays"),
      "icons/legend/rightContinousArrow_Black.gif", TSEColor.black), //$NON-NLS-1$ 
  USES(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Uses"), "icons/legend/rightContinousArrow_TSEDarkYellow.gif", TSEColor.darkYellow), //$NON-NLS-1$ 
  GENERATES(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Generates"), "icons/legend/rightContinousArrow_TSEPaleGreen.gif", TSEColor.paleGreen), //$NON-NLS-1$ 
  PART_OF(Messages.getString(AMEdgeLegendInfo.class, "legend.label.PartOf"), "icons/legend/rightContinousArrow_TSEPaleBlue.gif", TSEColor.paleBlue), //$NON-NLS-1$ 
  IDENTIFIED(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Identified"), "icons/legend/rightContinousArrow_Cyan.gif", TSEColor.cyan), //$NON-NLS-1$ //$NON-NLS-2$
  FILES(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Files"), "icons/legend/rightContinousArrow_Blue4.gif", new TSEColor(0, 128, 192)), //$NON-NLS-1$ 
  CHANGES(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Changes"), "icons/legend/rightContinousArrow_Violet1.gif", new TSEColor(106, 0, 213)), //$NON-NLS-1$ 
  SELECTION(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Selection"), "icons/legend/rightContinousArrow_Olive1.gif", new TSEColor(165, 167, 65)), //$NON-NLS-1$ 
  SINGULAR_VIEW(Messages.getString(AMEdgeLegendInfo.class, "legend.label.SingularView"), "icons/legend/rightContinousArrow_DarkTeal.gif", new TSEColor(10, 84, 84)), //$NON-NLS-1$ 
  OUTPUT(Messages.getString(AMEdgeLegendInfo.class, "legend.label.Output"), "icons/legend/rightContinousArrow_Orange1.gif", new TSEColor(255, 168, 0)), //$NON-NLS-1$ 
  VIEW(Messages.getString(AMEdgeLegendInfo.class, "legend.label.View"), "icons/legend/rightContinousArrow_Purple2.gif", new TSEColor(132, 100, 140)); //$NON-NLS-1$ 

  /**
   * This is fixed when the enum loads, so a locale change afterwards does not change the label.
   */
  private String legendLabel;

  /**
   * Bundle-relative path
   */
  private String legendImagePath;

  /**
   * Color used in graph to represent the edge
   */
  private TSEColor tseColor;

  /**
   * Enum constructors are always private. The shown code never reassigns these fields after
   * construction, so each constant's data stays the same for the life of the class.
   */
  private AMEdgeLegendInfo(String legendLabel, String legendImagePath, TSEColor tseColor) {
    this.legendLabel = legendLabel;
    this.legendImagePath = legendImagePath;
    this.tseColor = tseColor;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo#getLegendLabel()
   */
  public String getLegendLabel() {

    return this.legendLabel;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo#getLegendImagePath()
   */
  public String getLegendImagePath() {

    return this.legendImagePath;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo#getTSEColor()
   */
  public TSEColor getTSEColor() {

    return this.tseColor;
  }

}
