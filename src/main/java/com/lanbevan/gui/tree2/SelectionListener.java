/*
 * Callback that receives a chosen leaf's path, file path and line number.
 */
package com.lanbevan.gui.tree2;

public interface SelectionListener{
	public void onSelect(String nodeText, String rawText, int lineNum);
}
