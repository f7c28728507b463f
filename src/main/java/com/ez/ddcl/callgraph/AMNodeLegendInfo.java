package com.ez.ddcl.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.ddcl.callgraph.nodes.AMApplication;
import com.ez.ddcl.callgraph.nodes.AMBatchProgram;
import com.ez.ddcl.callgraph.nodes.AMComponent;
import com.ez.ddcl.callgraph.nodes.AMDialogue;
import com.ez.ddcl.callgraph.nodes.AMExchange;
import com.ez.ddcl.callgraph.nodes.AMFile;
import com.ez.ddcl.callgraph.nodes.AMModule;
import com.ez.ddcl.callgraph.nodes.AMRecord;
import com.ez.ddcl.callgraph.nodes.AMReport;
import com.ez.ddcl.callgraph.nodes.AMReportProgram;
import com.ez.ddcl.callgraph.nodes.AMScreen;
import com.ez.ddcl.callgraph.nodes.AMSet;
import com.ez.ddcl.callgraph.nodes.AMTPService;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

/**
 * 
 * Defines the application model node types info to be displayed in node legend
 * 
 */

public enum AMNodeLegendInfo implements IGraphNodeLegendInfo {

  /**
   * Each constant links a node class to its legend label, graph image, legend image, colour box
   * image and drawing colour. The graph image is a bare file name, while the legend and colour box
   * images are paths under icons/legend/. The RGB value matches the colour named in the colour box
   * file, for example MediumVioletRed is (199, 21, 133), so change both together. Labels are
   * looked up once, when the enum is first initialised.
   */
  TP_SERVICE(AMTPService.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.TPService"), //$NON-NLS-1$
      "AM_TPService.svg", "icons/legend/AM_TPService.png", "icons/legend/ColorBrick_MediumVioletRed.gif", new TSEColor(199, 21, 133)), //$NON-NLS-1$
  APPLICATION(AMApplication.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Application"), //$NON-NLS-1$
      "AM_Application.svg", "icons/legend/AM_Application.png", "icons/legend/ColorBrick_Firebrick.gif", new TSEColor(178, 34, 34)), //$NON-NLS-1$ 
  DIALOGUE(AMDialogue.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Dialogue"), //$NON-NLS-1$
      "AM_Dialogue.svg", "icons/legend/AM_Dialogue.png", "icons/legend/ColorBrick_RoyalBlue.gif", new TSEColor(65, 105, 225)), //$NON-NLS-1$ 
  EXCHANGE(AMExchange.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Exchange"), //$NON-NLS-1$
      "AM_Exchange.svg", "icons/legend/AM_Exchange.png", "icons/legend/ColorBrick_Green.gif", new TSEColor(0, 128, 0)), //$NON-NLS-1$ //$NON-NLS-2$
  COMPONENT(AMComponent.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Component"), //$NON-NLS-1$
      "AM_Component.svg", "icons/legend/AM_Component.png", "icons/legend/ColorBrick_Gold.gif", new TSEColor(255, 215, 0)), //$NON-NLS-1$ //$NON-NLS-2$
  MODULE(AMModule.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Module"), //$NON-NLS-1$
      "AM_Module.svg", "icons/legend/AM_Module.png", "icons/legend/ColorBrick_SaddleBrown.gif", new TSEColor(139, 69, 19)), //$NON-NLS-1$ //$NON-NLS-2$
  SCREEN(AMScreen.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Screen"), //$NON-NLS-1$
      "AM_Screen.svg", "icons/legend/AM_Screen.png", "icons/legend/ColorBrick_DarkSlateGray.gif", new TSEColor(47, 79, 79)), //$NON-NLS-1$ //$NON-NLS-2$
  REPORT_PROGRAM(AMReportProgram.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.ReportProgram"), //$NON-NLS-1$
      "AM_ReportProgram.svg", "icons/legend/AM_ReportProgram.png", "icons/legend/ColorBrick_LightCoral.gif", new TSEColor(240, 128, 128)), //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * BATCH_PROGRAM and FILE use predefined TSEColor constants instead of explicit RGB values,
   * matching the TSE prefix in their colour box image names.
   */
  BATCH_PROGRAM(AMBatchProgram.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.BatchProgram"), //$NON-NLS-1$
      "AM_BatchProgram.svg", "icons/legend/AM_BatchProgram.png", "icons/legend/ColorBrick_TSEPaleRed.gif", TSEColor.paleRed), //$NON-NLS-1$ //$NON-NLS-2$
  FILE(AMFile.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.File"), //$NON-NLS-1$
      "AM_File.svg", "icons/legend/AM_File.png", "icons/legend/ColorBrick_TSEDarkCyan.gif", TSEColor.darkCyan), //$NON-NLS-1$ //$NON-NLS-2$
  REPORT(AMReport.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Report"), //$NON-NLS-1$
      "AM_Report.svg", "icons/legend/AM_Report.png", "icons/legend/ColorBrick_Olive.gif", new TSEColor(128, 128, 0)), //$NON-NLS-1$ //$NON-NLS-2$
  RECORD(AMRecord.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Record"), //$NON-NLS-1$
      "AM_Record.svg", "icons/legend/AM_Record.png", "icons/legend/ColorBrick_CornflowerBlue.gif", new TSEColor(100, 149, 237)), //$NON-NLS-1$ //$NON-NLS-2$
  SET(AMSet.class,
      Messages.getString(AMNodeLegendInfo.class, "legend.label.Set"), //$NON-NLS-1$
      "AM_Set.svg", "icons/legend/AM_Set.png", "icons/legend/ColorBrick_Peru.gif", new TSEColor(205, 133, 63)); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * The type represented by this enumeration value
   */
  @SuppressWarnings("rawtypes")
  private Class nodeTypeClass;

  /**
   * The title for these type of nodes; it appears in the graph legend
   */
  private String legendLabel;

  /**
   * The image used in the graph for this node type
   */
  private String graphImagePath;

  /**
   * The type of nodes image; it appears in the graph legend
   */
  private String legendImagePath;

  /**
   * The colour box image for this node type
   */
  private String colorboxImagePath;

  /**
   * Color used in graph to represent all the nodes of this type
   */
  private TSEColor tseColor;

  /**
   * Runs once per constant, in declaration order. The class is kept raw because the field and
   * getter are raw, hence the suppressed warning.
   */
  @SuppressWarnings("rawtypes")
  private AMNodeLegendInfo(Class nodeTypeClass, String legendLabel, String graphImagePath, String legendImagePath,
      String colorboxImagePath, TSEColor tseColor) {
    // All six values are fixed at construction, and no setters exist.
    this.nodeTypeClass = nodeTypeClass;
    this.legendLabel = legendLabel;
    this.graphImagePath = graphImagePath;
    this.legendImagePath = legendImagePath;
    this.colorboxImagePath = colorboxImagePath;
    this.tseColor = tseColor;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo#getNodeTypeClass()
   */
  @SuppressWarnings("rawtypes")
  public Class getNodeTypeClass() {

    // Every constant names a different class, so at most one legend entry matches a given node
    // type.
    return this.nodeTypeClass;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo#getLegendLabel()
   */
  public String getLegendLabel() {

    return this.legendLabel;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo#getGraphImagePath()
   */
  public String getGraphImagePath() {

    return this.graphImagePath;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo#getLegendImagePath()
   */
  public String getLegendImagePath() {

    return this.legendImagePath;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo#getColorboxImagePath()
   */
  public String getColorboxImagePath() {

    return this.colorboxImagePath;
  }

  /**
   * @see com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo#getTSEColor()
   */
  public TSEColor getTSEColor() {

    return this.tseColor;
  }
}
