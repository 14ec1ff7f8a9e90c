/*
 * After a local file opens, starts UML tracing in the editor and reports "finish" with the path as
 * source, but only if the active editor shows that same path; otherwise the listener is never
 * called.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.GUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalModifyListener implements ActionListener {
	final String path;
	final ActionListener listener;
	final UmlTraceManager manager;
	LocalModifyListener(UmlTraceManager manager, String path, ActionListener listener) {
		this.manager = manager;
		this.path = path;
		this.listener = listener;
	}

	public void actionPerformed(ActionEvent report) {
		if (GUI.getActiveEditor().getFilePath().equals(path)) {
			GUI.getActiveEditor().traceUml();
			listener.actionPerformed(new ActionEvent(path, 0, "finish"));
		}
	}
}
