/*
 * Hook run when a SearchTask ends, through SearchCompletion on the event thread.
 */
package com.lanbevan.gui;

public interface SearchCallback {
	public void onSearchFinished();
}
