/*
 * Filter action of the file selection dialog. It rebuilds the shown file table from all files that
 * match the search text, keeps the check marks and highlights the search words.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.table.TableRowSorter;

import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

class FileSelectFilterListener implements ActionListener {
	final FileSelectDialog dialog;

	FileSelectFilterListener(FileSelectDialog fileSelectDialog) {
		this.dialog = fileSelectDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The current check marks are saved into the result before the model is replaced.
		this.dialog.tableModel.exportChecked(this.dialog.result.entries);
		this.dialog.shownFiles = new HashMap<>();
		String text = this.dialog.searchField.getText().trim();
		ArrayHolder fw = TextUtils.parseSearchTerms(text);
		Pattern pattern = TextUtils.toRegexPattern(text);
		Iterator it = this.dialog.allFiles.keySet().iterator();
		while (it.hasNext()) {
			String url = (String) it.next();
			// An empty search text shows every file.
			if (text.length() == 0 ||
					TextUtils.matchesSearch(
							url, fw, pattern)) {
				this.dialog.shownFiles.put(url, this.dialog.allFiles.get(url));
			}
		}
		MapTableModel tm = new MapTableModel(this.dialog.shownFiles, new String[]{"File",
				"Size", ""});
		// The new model shares the old model's checked states, so check marks survive refiltering.
		tm.checkedStates = this.dialog.tableModel.checkedStates;
		this.dialog.tableModel = tm;
		this.dialog.resultTable.setModel(this.dialog.tableModel);
		// A new sorter is built because the old one belongs to the replaced model.
		TableRowSorter sorter = new TableRowSorter(this.dialog.tableModel);
		this.dialog.resultTable.setRowSorter(sorter);
		this.dialog.renderer.setKeywordsFromText(
				TextUtils.normalizeSearchText(
						text));
	}
}
