/*
 * Serializable copy of a history entry's file, line, text, time and flag.
 */
package com.lanbevan.gui;

import java.io.Serializable;

class PersistedEntry implements Serializable {

	String fileName = null;
	int line = -1;
	String tabName = "";
	long timestamp = 0L;
	boolean flagged = false;
	
}
