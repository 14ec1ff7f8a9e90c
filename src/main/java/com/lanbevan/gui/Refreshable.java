/*
 * Callback type for anything that can be asked to refresh itself.
 */
package com.lanbevan.gui;

public interface Refreshable {
	void refresh();
}
