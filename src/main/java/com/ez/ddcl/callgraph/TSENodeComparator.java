package com.ez.ddcl.callgraph;

import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.Comparator;

/**
 * 
 * Comparator that orders nodes by their text.
 * 
 */

class TSENodeComparator implements Comparator<TSENode> {

  @Override
  public int compare(TSENode firstNode, TSENode secondNode) {
    // Case-sensitive order by node text. A null text on either node throws a NullPointerException.
    return firstNode.getText().compareTo(secondNode.getText());
  }
}
