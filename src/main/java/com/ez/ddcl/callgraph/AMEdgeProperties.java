package com.ez.ddcl.callgraph;

import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.StatementInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 
 * Represents the properties that can be set for an edge of application model type.
 * 
 */

public class AMEdgeProperties implements StatementInfo {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" + "5737-B16\n"
      + "© Copyright Example Vendor 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
      + "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  /**
   * Name
   */
  protected String name;

  /**
   * Code instruction attribute
   */
  protected Set<TextSelectionInFile> sourceInfo;

  /**
   * Constructor for AMEdgeProperties.
   * 
   * @param name - the name
   * @param sel - the selection
   */
  public AMEdgeProperties(String name, Set<TextSelectionInFile> sel) {
    this.name = name;
    // Keeps the caller's set itself rather than a copy, so later changes to it show up in
    // getLocations().
    this.sourceInfo = sel;
  }

  /**
   * Get edge locations
   * 
   * @return a list with the file name, program type, start line and start column
   */
  public List<Object[]> getLocations() {
    List<Object[]> loc = new ArrayList<Object[]>();

    // A null or empty set gives an empty list, never null.
    if (sourceInfo != null && sourceInfo.size() > 0) {
      for (TextSelectionInFile tsf : sourceInfo) {
        int[] bounds = tsf.getBounds();

        Integer startLine = null;
        Integer startCol = null;
        // Only the first two bounds are used, as line then column. Null or shorter bounds leave
        // both values null.
        if (bounds != null && bounds.length > 1) {
          startLine = bounds[0];
          startCol = bounds[1];
        }

        String prgTypeId = tsf.getPrgType();
        String prgType = Utils.getPrgType(prgTypeId);

        // Element order is file name, program type, start line, start column, as documented above.
        Object[] l = { tsf.getFileName(), prgType, startLine, startCol };
        loc.add(l);
      }
      return loc;
    }

    return loc;
  }

  /**
   * @see com.ez.mainframe.model.StatementInfo#getStatementName()
   */
  public String getStatementName() {
    return this.name;
  }
}
