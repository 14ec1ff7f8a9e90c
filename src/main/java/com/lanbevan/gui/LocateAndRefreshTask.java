/*
 * Runs on the event thread: selects the newly inserted module node, then calls updateUI so the
 * tree repaints after the module was added under its parent.
 */
package com.lanbevan.gui;

class LocateAndRefreshTask implements Runnable {
	final SourceNode node;
	final DecompileFinishedTask task;

	LocateAndRefreshTask(DecompileFinishedTask task, SourceNode node) {
		this.task = task;
		this.node = node;
	}

	@Override
	public void run() {
		task.listener.panel.tree.locateCurrentNode(node);
		task.listener.panel.tree.updateUI();
	}
}
