package com.lanbevan.gui;

/**
 * Result handed back by SearchPanelDialog.show once its modal dialog closes.
 */
public class SearchResult {
	public String value = null;
	public int type;
	public String name = null;
	public boolean accepted = false;
	public int index = 0;
}
