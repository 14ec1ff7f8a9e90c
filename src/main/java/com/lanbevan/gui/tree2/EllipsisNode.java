/*
 * Placeholder node that stands for a count of omitted entries and is labelled like "...(5)". It
 * has no file, owner, icon or children, and it ignores activation, comments and refreshes. Its
 * title is rendered as HTML: on the given background colour when item colouring is on, otherwise
 * in bold in the theme's search-file colour.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.ThemeColors;

import java.awt.Color;

import javax.swing.ImageIcon;

class EllipsisNode extends TraceNode{
	int count = 0;

	public EllipsisNode(int count){
		this.count = count;
		// Type 2 separates it from the 0 and 1 kinds that TraceTree's menus and expansion logic
		// act on.
		this.type = 2;
	}

	TraceNode findChild(String key, boolean b){
		return null;
	}

	String getLabel(){
		return getText();
	}

	String getFilePath(){
		return null;
	}

	String getClassName(){
		return getText();
	}

	boolean activate(boolean remote){
		return false;
	}
	void addComment(String text, boolean remote){
	}

	void refresh(){
	}

	ImageIcon getIcon(){
		return null;
	}

	TraceNode getOwner(){
		return null;
	}

	public String getFormatTitle(boolean applyItemFontColor, Color fc){
		String text = makeFormatText(getText());

		if(applyItemFontColor){
			// Builds a six-digit hex colour: red 255, green 128 and blue 0 give ff8000.
			String	s = String.format("%02x%02x%02x", fc.getRed(), fc.getGreen(), fc.getBlue());

			text = "<span style='background:#" + s + "'>" + text + "</span>";
		}else
			text = "<span style='color:" + ThemeColors.searchFileNodeColor + ";font-weight:bold'>" + text + "</span>";

		return text;
	}

	public String getText(){
		return "...(" + String.valueOf(count) +")";
	}
}
