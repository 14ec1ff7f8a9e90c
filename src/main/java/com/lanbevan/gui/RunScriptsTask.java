/*
 * Runnable that compiles each script path in list order through BreakManager, on whichever thread
 * runs it.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

class RunScriptsTask implements Runnable {
	final ArrayList<String> scripts;
	final BreakManager outter;

	RunScriptsTask(BreakManager outter, ArrayList<String> scripts) {
		this.outter = outter;
		this.scripts = scripts;
	}
	
	public void run() {
		for(String path : scripts) {
			outter.compileScript(path);
		}
	}
}
