/*
 * Read-only list model over the given project list, which it keeps by reference. Listener
 * registration does nothing, so the list view is never told of later changes to that list.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

class ProjectListModel implements ListModel {
	final ArrayList items;

	ProjectListModel(ArrayList list) {
		items = list;
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public Object getElementAt(int index) {
		return items.get(index);
	}

	@Override
	public void addListDataListener(ListDataListener l) {
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
	}
}
