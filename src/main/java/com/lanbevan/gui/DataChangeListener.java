/*
 * Callback with no arguments, fired by the bookmark table model after an index-cell edit.
 */
package com.lanbevan.gui;

public interface DataChangeListener {
	void onDataChanged();
}
