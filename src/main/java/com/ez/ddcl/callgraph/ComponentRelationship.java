/*
 * Lists the relationships the graph can follow between application-model components. Each constant
 * pairs an AMEdgeLegendInfo entry with a flag saying whether the link keeps its direction.
 * Relationships come in pairs (plain or KEEP_DIR with true, BACK_ or SWITCH_DIR with false) that
 * share one legend entry, so both directions are drawn with the same colour and icon. Every
 * constant overrides toString: the first group returns a localized label and the FILES to
 * SINGULAR_VIEW group returns a fixed "*NAME" text.
 */
package com.ez.ddcl.callgraph;

import com.ez.cobol.callgraph.internal.Messages;

/**
 * 
 * Defines the application model relationships supported
 *  
 */

public enum ComponentRelationship {

  /**
   * With the one-argument constructor, keepLinkDirection keeps its field default of true.
   */
  BELONGS_TO(AMEdgeLegendInfo.BELONGS_TO) {
    // Because each constant has its own body, its runtime class is an anonymous subclass, so code
    // that needs the enum type should use getDeclaringClass rather than getClass. The label is
    // looked up again on every toString call.
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.BelongsTo"); //$NON-NLS-1$
    }
  },
  /**
   * This shares the BELONGS_TO legend entry with the forward constant, and its label comes from a
   * separate "backward" key.
   */
  BACK_BELONGS_TO(AMEdgeLegendInfo.BELONGS_TO, false) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.backward.belongsTo"); //$NON-NLS-1$
    }
  },
  INVOKES(AMEdgeLegendInfo.INVOKES) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.Invokes"); //$NON-NLS-1$
    }
  },
  BACK_INVOKES(AMEdgeLegendInfo.INVOKES, false) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.backward.Invokes"); //$NON-NLS-1$
    }
  },
  DISPLAYS(AMEdgeLegendInfo.DISPLAYS) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.Displays"); //$NON-NLS-1$
    }
  },
  BACK_DISPLAYS(AMEdgeLegendInfo.DISPLAYS, false) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.backward.Displays"); //$NON-NLS-1$
    }
  },
  USES(AMEdgeLegendInfo.USES) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.Uses"); //$NON-NLS-1$
    }
  },
  BACK_USES(AMEdgeLegendInfo.USES, false) {
    @Override
    public String toString() {

      return Messages.getString(ComponentRelationship.class, "label.backward.Uses"); //$NON-NLS-1$
    }
  },
  GENERATES(AMEdgeLegendInfo.GENERATES) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.Generates"); //$NON-NLS-1$
    }
  },
  BACK_GENERATES(AMEdgeLegendInfo.GENERATES, false) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.backward.Generates"); //$NON-NLS-1$
    }
  },
  PART_OF(AMEdgeLegendInfo.PART_OF) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.PartOf"); //$NON-NLS-1$
    }
  },
  BACK_PART_OF(AMEdgeLegendInfo.PART_OF, false) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.backward.PartOf"); //$NON-NLS-1$
    }
  },
  /**
   * IDENTIFIED is the only relationship here with no reverse partner, so only the forward
   * direction exists.
   */
  IDENTIFIED(AMEdgeLegendInfo.IDENTIFIED) {
    @Override
    public String toString() {
      return Messages.getString(ComponentRelationship.class, "label.Identified"); //$NON-NLS-1$
    }
  },
  /**
   * This text is not localized, and both FILES constants return "*FILES", so toString alone cannot
   * tell the direction. Use keepLinkDirection() to tell them apart.
   */
  FILES_KEEP_DIR(AMEdgeLegendInfo.FILES) {
    @Override
    public String toString() {
      return "*FILES";
    }
  },
  FILES_SWITCH_DIR(AMEdgeLegendInfo.FILES, false) {
    @Override
    public String toString() {
      return "*FILES";
    }
  },
  CHANGES_KEEP_DIR(AMEdgeLegendInfo.CHANGES) {
    @Override
    public String toString() {
      return "*CHANGES";
    }
  },
  CHANGES_SWITCH_DIR(AMEdgeLegendInfo.CHANGES, false) {
    @Override
    public String toString() {
      return "*CHANGES";
    }
  },
  OUTPUT_KEEP_DIR(AMEdgeLegendInfo.OUTPUT) {
    @Override
    public String toString() {
      return "*OUTPUT";
    }
  },
  OUTPUT_SWITCH_DIR(AMEdgeLegendInfo.OUTPUT, false) {
    @Override
    public String toString() {
      return "*OUTPUT";
    }
  },
  SELECTION_KEEP_DIR(AMEdgeLegendInfo.SELECTION) {
    @Override
    public String toString() {
      return "*SELECTION";
    }
  },
  SELECTION_SWITCH_DIR(AMEdgeLegendInfo.SELECTION, false) {
    @Override
    public String toString() {
      return "*SELECTION";
    }
  },
  VIEW_KEEP_DIR(AMEdgeLegendInfo.VIEW) {
    @Override
    public String toString() {
      return "*VIEW";
    }
  },
  VIEW_SWITCH_DIR(AMEdgeLegendInfo.VIEW, false) {
    @Override
    public String toString() {
      return "*VIEW";
    }
  },
  SINGULAR_VIEW_KEEP_DIR(AMEdgeLegendInfo.SINGULAR_VIEW) {
    @Override
    public String toString() {
      return "*SINGULAR_VIEW";
    }
  },
  SINGULAR_VIEW_SWITCH_DIR(AMEdgeLegendInfo.SINGULAR_VIEW, false) {
    @Override
    public String toString() {
      return "*SINGULAR_VIEW";
    }
  };

  /**
   * edgeTypeInfo - defines information about the relationship represented by this enum value
   */
  private AMEdgeLegendInfo edgeTypeInfo;

  /**
   * keepLinkDirection - whether the relationship keeps the direction of the link
   */
  private boolean keepLinkDirection = true;

  /**
   * This leaves keepLinkDirection at its initializer value of true.
   */
  ComponentRelationship(AMEdgeLegendInfo edgeTypeInfo) {
    this.edgeTypeInfo = edgeTypeInfo;
  }

  /**
   * Field initializers run before the constructor body, so the false passed here replaces the
   * default true.
   */
  ComponentRelationship(AMEdgeLegendInfo edgeTypeInfo, boolean keepLinkDirection) {
    this.edgeTypeInfo = edgeTypeInfo;
    this.keepLinkDirection = keepLinkDirection;
  }

  /**
   * Method getEdgeTypeInfo.
   * 
   * @return AMEdgeLegendInfo
   */
  public AMEdgeLegendInfo getEdgeTypeInfo() {

    // Paired constants return the same entry. For example, USES and BACK_USES both give
    // AMEdgeLegendInfo.USES.
    return this.edgeTypeInfo;
  }

  /**
   * Method keepLinkDirection.
   * 
   * @return boolean
   */
  public boolean keepLinkDirection() {

    // This is false only for the BACK_ and SWITCH_DIR constants.
    return this.keepLinkDirection;
  }
}
