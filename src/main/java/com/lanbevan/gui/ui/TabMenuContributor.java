/*
 * Lets outside code add items to a tab's right-click menu, given the clicked tab's component or
 * null.
 */
package com.lanbevan.gui.ui;

import java.awt.Component;

import javax.swing.JPopupMenu;

public interface TabMenuContributor {

  void contributeMenuItems(JPopupMenu menu, Component tabIndex);

}
