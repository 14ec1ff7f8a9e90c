/*
 * List renderer that draws items starting with the [*] marker in the theme's warning colour with
 * the marker removed, and all others in the window text colour.
 */
package com.lanbevan.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

class StackCellRenderer extends DefaultListCellRenderer {
  final StackListPanel panel;

  StackCellRenderer(StackListPanel panel)
  {
    this.panel = panel;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // For example "[*]main" shows as main in warning colour. Values must be non-null, since
    // toString is called on each.
    if (value.toString().startsWith("[*]")) {
      setForeground(ThemeColors.warningColor);
      setText(value.toString().substring("[*]".length()));
    } else {
      setForeground(UIManager.getColor("windowText"));
    }
    return this;
  }
}
