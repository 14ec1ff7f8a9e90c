/*
 * Holds one visited location in the navigation history: a file key, a zero-based line, a text
 * snippet, the visit time, a flag and an optional live document position. It converts to and from
 * PersistedEntry, which carries every field except the position and marker, and renders itself as
 * text for lists and labels.
 */
package com.lanbevan.gui;

import java.io.File;

import javax.swing.text.Position;

import com.lanbevan.gui.ui.StyledText;
import com.lanbevan.gui.ui.TextContent;

class HistoryEntry implements TextContent {
	Position position = null;
	String file = null;
	int line = -1;
	String text = "";
	long time = 0; //time of the visit
	boolean flag = false;

	public transient StyledText marker = new StyledText(this);

	public HistoryEntry(){
		
	}
	public HistoryEntry(PersistedEntry e) {
		this.file = e.fileName;
		this.line = e.line;
		this.text = e.tabName;
		this.flag = e.flagged;
		this.time = e.timestamp;
	}
	PersistedEntry toPersisted() {
		PersistedEntry p = new PersistedEntry();
		p.tabName = text;
		p.fileName = file;
		p.line = line;
		p.flagged = flag;
		p.timestamp = time;
		return p;
	}
	
	String locationKey(){
		return file + "?" + (line + 1);
	}

	@Override
	public String toString() {
		return new File(file).getName() + ":" + (line + 1) + ": " + text;
	}
	
	public String displayLabel() {
		if(file == null){
			return ":" + (line + 1);
		}
		// For a tab key such as "::tab:notes", only the text after the last colon ("notes") is
		// shown.
		if(file.startsWith("::tab")) {
			String tabName = file.substring(file.lastIndexOf(":") + 1);
			return "[" + GUI.getString("str_File") + ":" + tabName+ "]:" + (line + 1);
		}else {
			return new File(file).getName()+ ":" + (line + 1);
		}
	}
	
	@Override
	public String getText() {
		StringBuilder sb = new StringBuilder();
		sb .append(text);
		return sb.toString();
	}
	@Override
	public boolean isDark() {
		if(text == null || text.trim().isEmpty()) return LookAndFeelManager.darkTheme;
		return flag;
	}
	
}
