/*
 * Tree node that shows its name, with null replaced by "<unnamed>". getNodePath joins the names
 * from the root down with "/", e.g. root "a" and child "b" give "a/b".
 */
package com.lanbevan.gui;

import javax.swing.tree.DefaultMutableTreeNode;

class NamedTreeNode extends DefaultMutableTreeNode {
  String name;

  public NamedTreeNode(String name) {
    if(name == null) {
      name = "<unnamed>";
    }
    this.name = name;
  }

  NamedTreeNode addChild(String s) {
    NamedTreeNode n = new NamedTreeNode(s);
    add(n);
    return n;
  }

  @Override
  public String toString() {
    return name;
  }

  public String getNodePath() {
    // Every ancestor must be a NamedTreeNode, or this cast throws ClassCastException.
    NamedTreeNode p = (NamedTreeNode)this.getParent();
    String path = "";
    if(p != null) {
      path = p.getNodePath() + "/";
    }
    return path + name;
  }
}
