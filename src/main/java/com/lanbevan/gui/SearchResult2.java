package com.lanbevan.gui;

/**
 * Result handed back by SearchDialog3.show once its modal dialog closes.
 */
public class SearchResult2 {
	public String value = null;
	public int type;
	public String name = null;
	public boolean accepted = false;
	public int index = 0;
}
