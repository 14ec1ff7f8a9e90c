/*
 * On project close, saves and then empties the shared history; opening a project does nothing.
 */
package com.lanbevan.gui;

class HistoryProjectListener implements ProjectListener {
	LogcatSessions history;
	HistoryProjectListener(LogcatSessions history){
		super();
		this.history = history;
	}
	public void onOpenProject(String name) {
		
	}
	
	public void onCloseProject(String name) {
		//save current
		history.save();

		// Clearing comes after save so the history is written out before it is emptied.
		if(history.entries != null) {
		 history.entries.clear();
		}
		history.index = -1;
		
	}

}
