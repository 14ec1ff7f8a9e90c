/*
 * Display flags for a view, each off by default, plus named boolean options.
 */
package com.lanbevan.gui;

import java.util.HashMap;

public class ViewOptions {

	HashMap<String, Boolean> entries = new HashMap<String, Boolean>();
	
	boolean showLineNumbers = false;
	boolean wrapLines = false;
	boolean highlightSyntax = false;

}
