package com.lanbevan.gui;

/**
 * Limits of the remote search result views.
 */
class SearchLimits {
	/**
	 * A result with fewer matches than this is shown with every tree node expanded.
	 */
	static int treeThreshold = 50;
}
