/*
 * Handles the load result of a script run from a progress dialog. A stopped dialog ignores the
 * result; otherwise the dialog is closed. On "load_ok" the event source, the compiled Groovy
 * object, is cached by path. The device handler then gets the script path "[console_script]" and,
 * if an argument was given, a map holding it under "cmd_para", and the object is run. Other
 * commands print the path.
 */
package com.lanbevan.gui;

import com.lanbevan.script.DeviceHandler;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

class ScriptLoadOkListener implements java.awt.event.ActionListener {
	final IndeterminateProgressDialog dialog;
	final String path;
	final String arg;
	final BreakManager outter;
	
	ScriptLoadOkListener(BreakManager outter, IndeterminateProgressDialog dialog, String path, String arg) {
		this.outter = outter;
		this.dialog = dialog;
		this.path = path;
		this.arg = arg;
	}

	public void actionPerformed(ActionEvent e) {
		if(dialog.stopped) {
			return;
		}
		
		// close the dialog
		dialog.dispose();
		
		if(e.getActionCommand().equals("load_ok")) {
			groovy.lang.GroovyObject groovyObject = (GroovyObject)e.getSource();
			outter.compiledScriptCache.put(path, groovyObject);
			DeviceHandler._setScriptPath(BreakManager.deviceHandler, "[console_script]");
			if(arg != null) {
				HashMap<String, Object> para = new HashMap<String, Object>();
				para.put("cmd_para", arg);
				DeviceHandler._setScriptArg(BreakManager.deviceHandler, para);
			}
			outter.runGroovy(groovyObject);
		}else {
			System.out.println("Script:\n" + path);
		}
	}
}
