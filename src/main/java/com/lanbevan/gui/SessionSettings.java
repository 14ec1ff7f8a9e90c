/*
 * Serializable holder of a session entry's name, value, label, size, bounds and visibility flags.
 */
package com.lanbevan.gui;

import java.awt.Rectangle;
import java.io.Serializable;

public class SessionSettings implements Serializable {
	public char level = 1;
	public String name;
	public String value = null;
	public int width;
	public int height;
	public boolean visible = false;
	public String label = "";
	public Rectangle bounds;
	public boolean enabled = false;

}
