package com.lanbevan.gui;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.text.Position;

/**
 * Navigation history of visited locations. It supports viewing the history
 * and navigating back and forward through it.
 */
public  class LogcatSessions {

	static LogcatSessions instance = null;	
	
	public boolean modified = false;
	/**
	 * Empty until load() reads the saved history.
	 */
	ArrayList<HistoryEntry> entries = new ArrayList<HistoryEntry>();
	/**
	 * -1 means no current entry; otherwise it points into entries.
	 */
	public int index = -1;
	
	public LogcatSessions(){
		ProjectManager.getInstance().addListener(new HistoryProjectListener(this));		
	}
	
	public HistoryEntry getCurrent() {
		if(index >= 0 && index < entries.size()) {
			return entries.get(index);
		}
		return null;
	}
	

	public void updateOffsets(String file, SourceEditorPanel debugSession) {
		if(entries == null) return;
		for(HistoryEntry e: entries) {
			if(e.position != null) {
				if(e.file == null || e.file.equals(file)) {
					// Recompute the line from the tracked Position so entries follow edits; an
					// entry with a null file matches any file.
					e.line = debugSession.lineOfOffset(e.position.getOffset());
				}
			}
		}
	}

	/**
	 * An editor has loaded the file: its entries without a position get one in the document, so
	 * updateOffsets can follow later edits.
	 */
	public void registerEditor(String file, SourceEditorPanel editor) {
		if(entries == null) return;
		for(HistoryEntry e: entries) {
			if(e.position == null && e.file != null && e.file.equals(file)) {
				try {
					e.position = editor.textArea.getDocument().createPosition(editor.textArea.getLineStartOffset(e.line));
				} catch (javax.swing.text.BadLocationException ex) {
					// the line is past the end of the loaded text: no position
				}
			}
		}
	}

	public void resetVisited() {
		Iterator<HistoryEntry> it = entries.iterator();
		while(it.hasNext()) {
			it.next().marker.parsed = false;
		}	
	}

	public void renameFile(String from, String to) {
		for(HistoryEntry e: entries) {
			if(e.file != null && e.file.equals(from)) {
				e.file = to;
			}
		}	
		this.recordRecentFile(to);
	}

	public void removeFile(String fileName) {
		//tab entries are removed; for other files only the position is dropped
		if(fileName.startsWith("::tab")) {
			// Entries after index go first, so index needs no change; i steps back after a removal
			// so the next entry is not skipped.
			for(int i  = index + 1; i < entries.size(); i ++) {
				HistoryEntry e = entries.get(i);
				if(e.file != null) {
					if(e.file.equals(fileName)) {
						entries.remove(i);
						i --;
					}
				}				
			}
			// Each removal at or before index moves the current entry down one. Example: A,T,B
			// with index 2, removing T gives index 1, still at B.
			for(int i  = index; i >= 0; i --) {
				if(i < entries.size()) {
					HistoryEntry e = entries.get(i);
					if(e.file != null) {
						if(e.file.equals(fileName)) {
							entries.remove(i);
							index --;
						}				
					}
				}
			}
		}else {
			for(HistoryEntry e: entries) {
				if(e.file != null && e.file.equals(fileName)) {
					e.position = null;
				}
			}
		}
	}


	void load(){
		entries = new ArrayList<HistoryEntry>();
		if(AppConfig2.getInstance().history == null) {
			return;
		}
		for(PersistedEntry e: AppConfig2.getInstance().history){
			entries.add(new HistoryEntry(e));
		}
		//load index
		this.index = AppConfig2.getInstance().defaultColorIndex;
	}
	
	void save(){
		AppConfig2.getInstance().history = new ArrayList<PersistedEntry>();
		int savedIndex = index;
		if(entries != null) {
			for(int i = 0; i < entries.size(); i ++){
				HistoryEntry e = entries.get(i);
				//tab entries are not persisted
				if(e.file != null && !e.file.startsWith("::tab")) {
					AppConfig2.getInstance().history.add(e.toPersisted());
				} else if(i <= index) {
					savedIndex --;
				}
			}
		}
		AppConfig2.getInstance().defaultColorIndex = savedIndex;
	}
	
	//singleton
	static LogcatSessions getInstance(){
		if(instance == null){
			instance = new LogcatSessions();
		}
		return instance;
	}
	
	/**
	 * Records navigation to a location within a text file. An entry for the same
	 * file and line at the current index is replaced, and all entries after the
	 * current index are dropped.
	 * 
	 * @param file
	 * @param line
	 * @param context
	 * @param position
	 */
	void push(String file, int line, String context, Position position){		
		modified = true;
		
		// If the current entry has the same file and line, it is replaced rather than duplicated.
		if(index >= 0){
			// Clamp index to the last entry in case the list shrank.
			if(index > entries.size() - 1){
				index = entries.size() - 1;
			}
			HistoryEntry e = entries.get(index);
			if(e.file != null && e.file.equals(file)){
				if(e.line == line){					
					entries.remove(e);
					index --;
				}
			}
		}
				
		HistoryEntry entry = new HistoryEntry();
		entry.file = file;
		entry.line = line;
		entry.position = position;
		entry.flag = LookAndFeelManager.darkTheme;
		
		entry.time = new Date().getTime();
				
		entry.text = context.trim();
		
		// A push after going back discards the forward entries.
		if(index < entries.size() - 1){
			//for-loop to remove all trailing nodes
			for(int i = entries.size() - 1; i > index; i --){
				entries.remove(i);
			}
		}
		entries.add(entry);
		//keep at most 256 entries
		if(entries.size() > 256){
			entries.remove(0);
		}
		index = entries.size() - 1;
		
		recordRecentFile(file);
	}
	
	public int findLine(String filePath) {
		if(entries != null) {
			for(int i = entries.size() - 1; i >= 0; i --) {
				// Search newest first so the latest visit wins; -1 means no entry.
				if(entries.get(i).file.equals(filePath)) {
					return entries.get(i).line;
				}
			}
		}
		return -1;
	}
	private void recordRecentFile(String file) {
		if(file.startsWith("::tab")){
			return;
		}
		ArrayList<String> oldRecents = AppConfig2.getInstance().recentFiles;
		// An existing name is moved to the end, so the list runs oldest to newest and the oldest
		// is dropped when over the limit.
		for(int k = 0; k < oldRecents.size(); k ++){
			if(oldRecents.get(k) != null && oldRecents.get(k).equals(file)){
				//remove old
				oldRecents.remove(k);
				break;
			}
		}
		//push new
		oldRecents.add(file);
		
		if(oldRecents.size() > AppSettings.recentFilesCount){
			oldRecents.remove(0);
		}
	}
	void goBack(){
		boolean success = false;
		SourceEditorPanel v = GUI.getActiveEditor();
		// index is -1 while the history is empty (a new, unsaved editor)
		if(v != null && index >= 0){
			//first return to the current entry if the view is not at its location
			HistoryEntry entry = entries.get(index);
			// The first press returns to the current entry if the view has moved away from it;
			// only when already there does it step back.
			if(v.getFilePath() == null || v.getFilePath().compareTo(entry.file) != 0
					|| entry.position == null
					|| v.lineOfOffset(entry.position.getOffset()) != entry.line){
				if(entry.position != null || v.getFilePath() == null || v.getFilePath().compareTo(entry.file) != 0
						|| v.lineOfOffset(v.textArea.getCaretPosition()) != entry.line){
					GUI.openLocation(entry.locationKey(), entry.position);
					success = true;					
				}
			}
		}
		// Going back stops at the first entry.
		if(!success && index > 0){
			index --;
			HistoryEntry e = entries.get(index);
			GUI.openLocation(e.locationKey(), e.position);
		}
	}
	/**
	 * Moves the index back one entry without navigating.
	 */
	void stepBack(){
		if(index > 0){
			index --;
		}
	}
	void goForward(){
		if(index < entries.size() - 1){
			index ++;
			HistoryEntry e = entries.get(index);
			GUI.openLocation(e.locationKey(), e.position);
		}
	}
	void clearAll(){
		index = -1;
		entries.clear();
		// The emptied history is written to the config at once.
		save();
		AppConfig2.getInstance().save();
	}
	
	/**
	 * Removes a file from the recent files and all history entries pointing to it.
	 * @param filePath
	 */
	void removeFileEntries(String filePath){
		if(filePath.startsWith("::tab")){
			return;
		}
		AppConfig2.getInstance().recentFiles.remove(filePath);
		//remove entries that points to the file;
		if(entries == null){
			return;
		}
		for(int i  = index + 1; i < entries.size(); i ++) {
			HistoryEntry e = entries.get(i);
			if(e.file.equals(filePath)) {
				entries.remove(i);
				i --;
			}
		}
		if(index > entries.size() - 1) index = entries.size() - 1;
		for(int i  = index; i >= 0; i --) {
			HistoryEntry e = entries.get(i);
			if(e.file.equals(filePath)) {
				entries.remove(i);
				index --;
				// Index stays at 0 or above while entries remain.
				if (index < 0 && !entries.isEmpty()) index = 0;
			}
		}
		modified = true;
	}
	void showHistoryList(){
		
		
		ArrayList<HistoryEntry> data = new ArrayList<HistoryEntry> ();
		for(int i = 0; i < entries.size(); i ++){
			data.add(entries.get(i));
			
		}
				
		SearchDialog.show(GUI.getString("str_history_list"), false, data, new HistoryPopupListener(this));
	}
	
	void showHistoryMenu(boolean goNext) {
		ArrayList<HistoryEntry> data = new ArrayList<HistoryEntry>();
		if(entries .size() > 0) {
			if(goNext) {
				if(index >= 0) {
					// The forward menu starts at the current entry; the back menu below runs from
					// 0 up to and including it.
					for(int i =index ; i < entries.size(); i ++) {
						data.add(entries.get(i));
					}	
				}
			}else {
				for(int i =0 ; i < index + 1 && i < entries.size(); i ++) {
					data.add(entries.get(i));
				}				
			}
		}
		String title  = "";
		if(goNext) {
			title = GUI.getString("str_history") +":"+ GUI.getString("str_history_go_forward");
		}else {
			title = GUI.getString("str_history") +":"+ GUI.getString("str_history_go_back");
		}
		SearchDialog.show(title, goNext, data, new HistoryDialogListener(this));		
	}
	
	ArrayList<String> getRecentFiles(){
		return AppConfig2.getInstance().recentFiles;
	}	
	
}
