package com.lanbevan.gui.tree;

/**
 * Told true when the search popup opens and false when it closes.
 */
public interface TipWindowListener {
	public void onTipWindowToggled(boolean show);
}
