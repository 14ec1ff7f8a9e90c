/*
 * Lets a type add its own items to a popup menu it is given.
 */
package com.lanbevan.gui.tree2;

import javax.swing.JPopupMenu;

public interface PopupMenuProvider {
   void fillPopupMenu(JPopupMenu menu);
}
