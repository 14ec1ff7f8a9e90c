/*
 * Menu action asking the pane's split controller to maximize this panel at split indices fixed
 * when the menu was built.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends command 2; tabIndex holds the outer split index from addSplitMenuItems.
 */
class MaximizeAction implements ActionListener {
final int tabIndex;
final int splitIndex;
final ClosableTabbedPane tabs;
MaximizeAction(ClosableTabbedPane tabs, int tabIndex, int splitIndex){
	this.tabs = tabs;
	this.tabIndex = tabIndex;
	this.splitIndex = splitIndex;
}
public void actionPerformed(ActionEvent e) {
  // No null check here; addSplitMenuItems creates this action only while a controller is set.
  tabs.splitController.splitTo(tabs, tabIndex, splitIndex, 2);
}
};
