/*
 * Plain data holder for one file entry; index starts at -1, defaultIndex copies GUI.defaultIndex
 * at creation, and toString returns the name, possibly null.
 */
package com.lanbevan.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

public class FileEntry {
	String title = null;
	Component component = null;
	 
	String name = null;
	String path = null;
	int index = -1;
	ImageIcon icon = null;
	int defaultIndex = GUI.defaultIndex;
	
	JCheckBoxMenuItem menuItem = null;

	public String toString() {
		return name;
	}
}
