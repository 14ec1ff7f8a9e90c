/*
 * Handles a script load result: for "load_ok" the event source is the compiled Groovy object,
 * which is cached by path, and any other command prints the path.
 */
package com.lanbevan.gui;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;

class ScriptLoadListener implements java.awt.event.ActionListener {
	final String path;
	final BreakManager outter;

	ScriptLoadListener(BreakManager outter, String path) {
		this.outter = outter;
		this.path = path;
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("load_ok")) {
			groovy.lang.GroovyObject groovyObject = (GroovyObject)e.getSource();
			outter.compiledScriptCache.put(path, groovyObject);
		}else {
			System.out.println("Script:\n" + path);
		}
	}
}
