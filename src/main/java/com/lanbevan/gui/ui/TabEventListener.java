/*
 * Callbacks a tab pane makes with a tab key when that tab is removed, selected or deselected.
 */
package com.lanbevan.gui.ui;

public interface TabEventListener {

  void onTabRemoved(String key);

  void onTabSelected(String key);

  void onTabDeselected(String key);

}
