/*
 * Contract for building a StructNode tree from a file path or source text.
 */
package com.lanbevan.gui.codeparser;

public interface StructParser {
	StructNode parseStructNode(String curFile, String chars);
}
