package com.lanbevan.gui.uml;

import com.lanbevan.gui.ProjectListener;

class UmlProjectListener implements ProjectListener {
	final UmlTraceManager manager;
	
	UmlProjectListener(UmlTraceManager manager){
		this.manager = manager;
		
	}
	
	public void onCloseProject(String name) {

	}

	/**
	 * Opening a project reloads the trace filters and nodes from AppSettings.
	 */
	public void onOpenProject(String name) {
		manager.reloadTraces();
	};
}
