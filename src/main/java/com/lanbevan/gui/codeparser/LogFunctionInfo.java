/*
 * Holds a name and a start and end line, both -1 at first.
 */
package com.lanbevan.gui.codeparser;

class LogFunctionInfo {
	int startLine = -1;
	int endLine = -1;
	String name = null;
}
