/*
 * Holds an integer index paired with a call node. Both fields are final.
 */
package com.lanbevan.gui.trace;

final class SelectionEntry {
  public final int index;
  public final CallNode tree;

  public SelectionEntry(int index, CallNode tree) {
    this.index = index;
    this.tree = tree;
  }
}
