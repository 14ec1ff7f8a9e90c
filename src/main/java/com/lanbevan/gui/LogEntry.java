/*
 * Mutable record of one search hit, filled field by field by SearchScope.
 */
package com.lanbevan.gui;

public class LogEntry {
	String text ="";
	String className="";
	String code = null;
	int classId =0;
	int line =0;
	boolean matched = false;
}
