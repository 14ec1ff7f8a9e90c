/*
 * Serializable holder of a search's bookmark items, mode and state flags; clone is Object's
 * shallow copy, so copies share items.
 */
package com.lanbevan.gui;

import java.io.Serializable;
import java.util.ArrayList;

class SearchState implements Serializable, Cloneable {
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public ArrayList<Bookmark> items = new ArrayList<Bookmark>();
	int mode = 0;
	boolean busy = false, finished = false, stopped = false, enabled = true;
}
