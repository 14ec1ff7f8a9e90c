/*
 * Pairs an arbitrary value with a public checked flag, and displays as the value's own text.
 */
package com.lanbevan.gui.ui;

public class CheckableItem {
	Object value;
	
	public boolean checked = false;
	
	public CheckableItem(Object o) {
		this.value = o;
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
}
