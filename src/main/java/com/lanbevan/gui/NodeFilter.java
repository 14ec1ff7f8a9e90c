/*
 * Decides whether a single line of text passes a filter.
 */
package com.lanbevan.gui;

public interface NodeFilter {
	boolean matches(String line);
}
