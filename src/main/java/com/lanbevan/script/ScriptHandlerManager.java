/*
 * Supplies script handler instances through one static factory method, with no state of its own.
 */
package com.lanbevan.script;

public class ScriptHandlerManager {
	
	
	public static LogCatScriptHandlerImpl createLogcatScriptHandler() {
		// Each call builds a new handler, so callers never share one.
		return new LogCatScriptHandler();
	}
	

}
