package com.lanbevan.gui.codeparser;

/**
 * Where a symbol was found: its line, file name and code.
 */
public class SourceLocation {
	// source which symbol is kept
	public int line;
	public String fileName;
	public String code;
}
