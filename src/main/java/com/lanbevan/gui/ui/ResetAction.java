/*
 * Cancels the search dialog when the action fires, leaving the rest to SearchDialog.cancel.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {
	final SearchDialog panel;
	
	ResetAction(SearchDialog panel) { this.panel = panel; }
	
	public void actionPerformed(ActionEvent e) { panel.cancel(); }
};
