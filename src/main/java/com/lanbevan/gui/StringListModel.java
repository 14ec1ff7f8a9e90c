/*
 * Read-only list model over the caller's ArrayList of strings; a null list makes getElementAt
 * return null, while getSize needs a non-null list.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

class StringListModel extends AbstractListModel {
  private final ArrayList<String> terms;

  public StringListModel(ArrayList<String> terms)
  {
    this.terms = terms;
  }

  public Object getElementAt(int index)
  {
    if (this.terms == null) {
      return null;
    }
    return this.terms.get(index);
  }

  public int getSize()
  {
    return this.terms.size();
  }
}
