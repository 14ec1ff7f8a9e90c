package com.lanbevan.gui;

class ShowDiagramTask implements Runnable {
	final StartupTask parent;

	ShowDiagramTask(StartupTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Brings the UML class diagram tool to the front.
		GUI.instance.panelManager.toggleEntry("UMLClassDiagram");
	}
}
