/*
 * Callback interface that receives a single boolean each time the state toggles.
 */
package com.lanbevan.gui;

public interface ConnectionStateListener {

	public void onToggle(boolean toggled);
}
