/*
 * Runs on the event thread, queued by LocateAfterRefreshListener; it reaches the tree through that
 * listener's task and selects the output node.
 */
package com.lanbevan.gui;

class LocateLaterTask implements Runnable {
	final SourceNode node;
	final LocateAfterRefreshListener listener;

	LocateLaterTask(LocateAfterRefreshListener listener, SourceNode node) {
		this.listener = listener;
		this.node = node;
	}

	@Override
	public void run() {
		listener.task.listener.panel.tree.locateCurrentNode(node);
	}
}
