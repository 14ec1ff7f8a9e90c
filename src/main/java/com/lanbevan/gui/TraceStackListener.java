/*
 * Unless keep-suspend is checked, enables the script box and, when the script is empty, fills it
 * with the "<trace_stack>" script; an existing script is kept as it is.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceStackListener implements ActionListener {
	final BreakpointDialog owner;

	TraceStackListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!owner.keepSuspendBox.isSelected()) {
			if (!owner.scriptEnabledBox.isSelected()) {
				owner.scriptEnabledBox.setSelected(true);
			}
			if (owner.scriptEditor.getText().isEmpty())
				owner.scriptEditor.setText("<trace_stack>");
		}
	}
}
