package com.lanbevan.gui.classtree;

/**
 * Opens the class browser's root once the panel is shown.
 */
class InitialExpandTask implements Runnable {
	final ClassBrowser owner;

	InitialExpandTask(ClassBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.classTree.expandRow(0);
	}
}
