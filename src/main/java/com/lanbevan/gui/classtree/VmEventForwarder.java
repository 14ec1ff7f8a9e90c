/*
 * Forwards debugger events to the class browser. When execution starts, it shows the tree, marks
 * the root as loading and reloads the classes on the thread pool. A prepared class is inserted
 * under the first child of rootNode, and a redraw is scheduled; an unloaded class is removed and
 * the tree is redrawn at once. A disconnect clears the loading state and hides the tree.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.debug.ExecutionListener;
import com.lanbevan.debug.ClassPrepareEvent;
import com.lanbevan.debug.ClassUnloadEvent;
import com.lanbevan.gui.utils.SystemUtils;

import java.util.EventObject;

class VmEventForwarder extends com.lanbevan.debug.EventAdapter implements ExecutionListener,
		com.lanbevan.debug.DebugEventListener {
	final ClassBrowser panel;

	VmEventForwarder(ClassBrowser panel) {
		this.panel = panel;
	}

	@Override
	public void executionStarted(EventObject e) {
		this.panel.setTreeVisible(true);
		this.panel.setLoadingRoot(true);
		SystemUtils.threadPool.execute(new ExpandTask(this));
	}

	@Override
	public void executionResumed(EventObject e) {
	}

	@Override
	public void executionSuspended(EventObject e) {
	}

	@Override
	public void onClassPrepare(ClassPrepareEvent e) {
		ClassTreeNode tmpRoot = (ClassTreeNode) this.panel.rootNode.getChild(0);
		tmpRoot.addType(e.getReferenceType());
		// The redraw is scheduled as a delayed task under the key "classPrepareUpdate" with a
		// delay of 2000, rather than redrawing for each class.
		SystemUtils.startDelayedTask("classPrepareUpdate", 2000,
				new RefreshTask(this));
	}

	@Override
	public void onClassUnload(ClassUnloadEvent e) {
		ClassTreeNode tmpRoot = (ClassTreeNode) this.panel.rootNode.getChild(0);
		tmpRoot.removePath(e.getClassName());
		this.panel.classTree.updateUI();
	}

	@Override
	public void onVmDisconnect(com.lanbevan.debug.VMDisconnectEvent t) {
		this.panel.setLoadingRoot(false);
		this.panel.setTreeVisible(false);
	}
}
