/*
 * Copies the text of the result list's selected value to the clipboard through SystemUtils;
 * toString is called on that value, so a selection must exist when this runs.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.utils.SystemUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedValueCopyAction implements ActionListener {
	final SearchDialog panel;
	
	SelectedValueCopyAction(SearchDialog panel) { this.panel = panel; }
	
	public void actionPerformed(ActionEvent e) {
		SystemUtils.copyToClipboard(panel.resultList.getSelectedValue().toString());
    }
};
