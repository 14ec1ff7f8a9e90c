package com.lanbevan.gui;

class ShowDiagramTask implements Runnable {
	final StartupTask parent;

	ShowDiagramTask(StartupTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Draws the class diagram of the demo file just opened (an editor-menu plug-in, not a tab).
		GUI.instance.pluginManager.callPlugin("UMLClassDiagram", null, null);
	}
}
