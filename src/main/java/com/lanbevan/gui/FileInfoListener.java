/*
 * Shows an HTML dialog about the editor panel given at construction, listing its defined symbols
 * under a class heading and then its path. When that path starts with the current project's work
 * directory, the path relative to it is added as well. Nothing happens when label is null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class FileInfoListener implements ActionListener {
	final EditorTabMenuContributor owner;
	final String label;
	final SourceEditorPanel loadedClass;

	FileInfoListener(EditorTabMenuContributor owner, String label, SourceEditorPanel loadedClass) {
		this.owner = owner;
		this.label = label;
		this.loadedClass = loadedClass;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (this.label != null) {
			String rc = "";
			ArrayList<String> symbols = loadedClass.getDefinedSymbols();
			rc += "<b>" + GUI.getString("str_class") + ":</b>\n<br>";
			for (String symbol : symbols) {
				rc += symbol + "\n<br><br>";
			}
			if (loadedClass.getFilePath() == null) {
				// With no file path the path heading is still shown, followed by an empty entry.
				rc += "<b>" + GUI.getString("str_path") + ":</b>\n<br>" + "\n<br><br>";
			} else {
				rc += "<b>" + GUI.getString("str_path") + ":</b>\n<br>" + loadedClass.getFilePath() + "\n<br><br>";
			}
			
			String projectPath = ProjectManager.getCurrentProject().workDir;
			if (loadedClass.filePath!=null && loadedClass.filePath.startsWith(projectPath)) {
				// The +1 skips the separator after the work directory, so /w/proj/src/A.java under
				// /w/proj gives src/A.java.
				rc += "<b>" + GUI.getString("str_relate_path") + ":</b>\n<br>"
						+ loadedClass.filePath.substring(projectPath.length()+1) + "\n";
			}

			HtmlMessageDialog.show(GUI.getString("menu_title_file_info"), rc);
		}

	}
}
