/*
 * Forwards every load event to the wrapped listener, first storing the load_ok object in
 * loadedScripts, where loadScriptCached and unloadScriptsOf look for it.
 */
package com.lanbevan.gui;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Remembers successfully loaded script objects by script id */
class LoadResultListener implements ActionListener {
	final ScriptManager manager;
	final String key;
	final ActionListener listener;
	
	LoadResultListener(ScriptManager manager, String key, ActionListener listener){
		this.manager = manager;
		this.key = key;
		this.listener = listener;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Failure events carry an empty string as source, so only load_ok is cast.
		if(e.getActionCommand().equals("load_ok")){
			GroovyObject impl=(GroovyObject)e.getSource();
			manager.loadedScripts.put(key, impl);
		}
		listener.actionPerformed(e);
	}
}
