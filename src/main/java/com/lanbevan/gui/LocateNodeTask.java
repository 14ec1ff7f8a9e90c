/*
 * Runs on the event thread, queued by LocateAfterLoadListener; it reaches the tree through that
 * listener's task and selects the reset output node.
 */
package com.lanbevan.gui;

class LocateNodeTask implements Runnable {
	final SourceNode node;
	final LocateAfterLoadListener listener;

	LocateNodeTask(LocateAfterLoadListener listener, SourceNode node) {
		this.listener = listener;
		this.node = node;
	}

	@Override
	public void run() {
		listener.task.listener.panel.tree.locateCurrentNode(node);
	}
}
