/*
 * Callback interface for resetting, toggling an active state and receiving text messages.
 */
package com.lanbevan.gui;

public interface ActionSink {
	void reset();

	void setActive(boolean v);

	void onMessage(String msg);
}
