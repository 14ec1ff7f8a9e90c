/*
 * Callback contract: implementers react to each SourcePathChangeEvent passed to handle.
 */
package com.lanbevan.gui;

public interface Listener {
	public void handle(SourcePathChangeEvent sourcePathChangeEvent);
}
