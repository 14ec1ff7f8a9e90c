/*
 * A plain data holder for a named value with its category and two flags, selected and active, both
 * of which start out false.
 */
package com.lanbevan.gui;

public class LogViewDialogResult {

	String name;

	String value;

	String category;

	boolean selected = false;

	boolean active = false;
}
