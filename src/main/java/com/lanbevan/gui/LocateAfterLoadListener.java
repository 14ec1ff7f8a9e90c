/*
 * Fired after the project reload for a top-level output. It finds the output node under the
 * panel's current root, bare or with a trailing separator. If the node was loaded, it clears the
 * loaded flag and collapses its children, then queues LocateNodeTask to select the node on the
 * event thread.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

class LocateAfterLoadListener implements ActionListener {
	final DecompileFinishedTask task;

	LocateAfterLoadListener(DecompileFinishedTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SourceNode node = task.listener.panel.rootNode.findNodeByPath(task.output, task.output + File.separator);
		if (node != null) {
			if (node.loaded) {
				node.loaded = false;
				node.setChildCollapse();
			}
			SwingUtilities.invokeLater(new LocateNodeTask(this, node));
		}
	}
}
