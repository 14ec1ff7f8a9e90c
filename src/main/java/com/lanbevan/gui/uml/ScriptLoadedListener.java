/*
 * Finishes the UML window load begun by openUmlWindow. It closes the progress dialog, and on
 * "load_ok" runs the loaded Groovy script with the manager's binder, keeping the returned JFrame
 * as the shared window.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.IndeterminateProgressDialog;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class ScriptLoadedListener implements ActionListener {
	final IndeterminateProgressDialog dlg;
	final UmlTraceManager manager;
	
	ScriptLoadedListener(UmlTraceManager manager, IndeterminateProgressDialog dlg) {
		this.manager = manager;
		this.dlg = dlg;
	}

	public void actionPerformed(final ActionEvent e) {
		if (dlg != null) {
			if (dlg.stopped)
				return;
			else
				dlg.dispose();
		}

		if (!e.getActionCommand().equals("load_ok"))
			return;

		GroovyObject s = (GroovyObject) e.getSource();

		if (s == null)
			return;

		try {
			UmlTraceManager.umlWindow = (JFrame) s.invokeMethod("run", manager.binder);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This is reached even when run throws, so openUmlWindow can start another load.
		UmlTraceManager.scriptLoading = false;
	}
}
