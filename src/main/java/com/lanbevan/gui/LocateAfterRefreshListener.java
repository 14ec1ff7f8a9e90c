/*
 * Fired after the reload for a nested output. It finds the output node under the current root,
 * with and without a trailing separator, and queues LocateLaterTask to select it. Unlike the load
 * listener, it leaves the node's loaded state unchanged, and does nothing if no node matches.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

class LocateAfterRefreshListener implements ActionListener {
	final DecompileFinishedTask task;

	LocateAfterRefreshListener(DecompileFinishedTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SourceNode node = task.listener.panel.rootNode.findNodeByPath(task.output, task.output + File.separator);
		if (node != null) {
			SwingUtilities.invokeLater(new LocateLaterTask(this, node));
		}
	}
}
