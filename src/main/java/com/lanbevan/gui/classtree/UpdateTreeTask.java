package com.lanbevan.gui.classtree;

/**
 * Rebuilds the class tree from its nodes after the loaded classes were added to them.
 */
class UpdateTreeTask implements Runnable {
	final ClassBrowser owner;

	UpdateTreeTask(ClassBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.classTree.setupDateNode(owner.rootNode);
		owner.classTree.expandRow(0);
	}
}
