/*
 * Runs on the event thread: selects, in the panel's tree, the existing output node that was reset
 * to unloaded before this task was queued.
 */
package com.lanbevan.gui;

class LocateCollapsedNodeTask implements Runnable {
	final SourceNode node;
	final DecompileFinishedTask task;

	LocateCollapsedNodeTask(DecompileFinishedTask task, SourceNode node) {
		this.task = task;
		this.node = node;
	}

	@Override
	public void run() {
		task.listener.panel.tree.locateCurrentNode(node);
	}
}
