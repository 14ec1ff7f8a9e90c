/*
 * Asks for Yes/No confirmation and then removes all UML traces and all breakpoints, in that order.
 * Any answer other than Yes, including closing the dialog, returns without removing anything.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.uml.UmlTraceManager;

class RemoveAllBreakpointsListener implements ActionListener {
    final MenuBarPanel owner;

    RemoveAllBreakpointsListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	public void actionPerformed(ActionEvent e) {
	    int ret=OptionDialogs.showConfirmDialog(null,
	            GUI.getString("str_remove_all_breakpoints_info"),
	            GUI.getString("str_confirm"),
	            JOptionPane.YES_NO_OPTION,
	            JOptionPane.QUESTION_MESSAGE);
	    if(ret!=JOptionPane.YES_OPTION)return;
	    UmlTraceManager.getInstance().removeAllTraces();

        BreakManager.getInstance().removeAllBreaks();

    }

}
