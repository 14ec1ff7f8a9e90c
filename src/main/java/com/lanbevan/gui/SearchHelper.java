/*
 * Static entry points for the file-search dialog: search fills an option map and shows a
 * SearchDialog backed by ClassSearchProvider, openResults opens the picks, and createOptionsMenu
 * builds its options menu. lastSearch and lastHistory are shared state, written during a search
 * and read by LoadLastSearchListener.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.SearchDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SearchHelper {
	/**
	 * Opens each picked file at its line; a rank-3 pick triggers one unlimited rerun of its query,
	 * and only the rerun's picks are opened.
	 */
	public static void openResults() {
		ArrayList<Object> result = search(AppSettings.searchFileMaxNumber, null);
		if (result == null || result.size() <= 0)
			return;

		// a "..." entry means the list was cut; search again without a limit
		for (final Object p : result) {
			FileSearchResult item = (FileSearchResult) p;
			if (item.rank == 3) {
				result = search(-1, item.query);
				break;
			}
		}

		if (result == null || result.size() <= 0)
			return;
		for (final Object p : result) {
			FileSearchResult entry = (FileSearchResult) p;
			if (entry.rank == 3)
				continue;

			if (result == null)
				return;
			GUI.openFile(entry.path, String.valueOf(entry.line), true);
		}
	}

	/**
	 * The dialog is seeded with keyword, or when that is null with GUI's selected text, or failing
	 * that defaultPath; showMultiDialog's result is returned unchanged.
	 */
	public static ArrayList<Object> search(int fileLimit, String keyword) {
		String query = "";
		if (keyword == null) {
			query = GUI.getSelectedText(false);
			if (query == null || query.isEmpty())
				query = defaultPath;
		} else {
			query = keyword;
		}
		ClassSearchProvider suggestionSource = new ClassSearchProvider(fileLimit);
		HashMap map = new HashMap();
		map.put(SearchDialog.KEY_FOCUS_SEARCH, true);
		map.put(SearchDialog.KEY_SORT, true);
		map.put(SearchDialog.KEY_TITLE, GUI.getString("str_files"));
		map.put(SearchDialog.KEY_INITIAL_TEXT, query);
		map.put(SearchDialog.KEY_ASYNC_SEARCH, false);
		map.put(SearchDialog.KEY_ENABLE_FLAG, true);
		map.put(SearchDialog.KEY_COMBO_MODE, true);
		map.put(SearchDialog.KEY_HISTORY, AppConfig2.getInstance().searchHistory);
		// KeywordProvider looks the dialog up in this same map and returns null until it is there.
		map.put(SearchDialog.KEY_KEYWORD_PROVIDER, new KeywordProvider(map));
		// Without a project folder, and always on Windows, the dialog searches at once; otherwise the
		// (slower, find-based) dialog is held in lastHistory for the load-last-search item.
		if (GUI.isWindows
				|| !ProjectManager.getCurrentProject().isOpen()
				|| ProjectManager.getCurrentProject().workDir == null
				|| ProjectManager.getCurrentProject().workDir.isEmpty()) {
			// No held dialog here, so createOptionsMenu leaves out the load-last-search item.
			lastHistory = null;
			
			if (query != null) {
				map.put(SearchDialog.KEY_SEARCH_ON_START, true);
			}
		} else {
			// The holder goes to the dialog as its listener; LoadLastSearchListener later takes
			// the dialog out of it.
			lastHistory = new ValueHolder(null);
			map.put(SearchDialog.KEY_DIALOG_LISTENER, lastHistory);
		}
		// Built after lastHistory is set, because createOptionsMenu checks it.
		map.put(SearchDialog.KEY_POPUP_MENU, createOptionsMenu());

		ArrayList<Object> result = SearchDialog
				.showMultiDialog(suggestionSource, map);
		return result;
	}
	
	/**
	 * Appends one FileSearchResult per class the package index returns for the whole query q,
	 * ranked against keyword; with no index or a null answer nothing is added, and a SQLException
	 * is printed with the list left unchanged.
	 */
	static void addDatabaseResults(String q, String keyword,  ArrayList<FileSearchResult> tempList, int line) {
		final DatabaseIndex index = ProjectManager.getCurrentProject()
				.getPkgIndexDb();
		if (index == null)
			return;

		try {

			ArrayList<String> results = index
					.searchClasses(q);
			if (results == null)
				return;

			for (final String entry : results) {
				tempList.add(new FileSearchResult(entry, keyword, line));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fallback dialog text when nothing is selected.
	 */
	static String defaultPath = "";

	static LastSearch lastSearch = null;
	/**
	 * Reset on every search call: a holder only for find-based searches, otherwise null.
	 */
	static ValueHolder lastHistory = null;

	/**
	 * Checkbox states are read from Settings when the menu is built: match case from confirmExit,
	 * whole word from showLineNumbers.
	 */
	public static JPopupMenu createOptionsMenu() {
		JPopupMenu menu = new JPopupMenu();

		JCheckBoxMenuItem matchCase = new JCheckBoxMenuItem(GUI.getString("str_match_case"));
		matchCase.setSelected(Settings.getInstance().confirmExit);
		matchCase.addActionListener(new SearchOptionsMatchCaseListener(matchCase));
		menu.add(matchCase);

		JCheckBoxMenuItem wholeWord = new JCheckBoxMenuItem(GUI.getString("str_whole_word"));
		wholeWord.setSelected(Settings.getInstance().showLineNumbers);
		wholeWord.addActionListener(new WholeWordListener(wholeWord));
		menu.add(wholeWord);

		if (lastHistory != null && ProjectManager.getCurrentProject().isOpen() && ProjectManager.getCurrentProject().workDir != null
				&& !ProjectManager.getCurrentProject().workDir.isEmpty()) {
			menu.addSeparator();
			JMenuItem history = new JMenuItem(GUI.getString("str_load_last_search"));
			history.addActionListener(new LoadLastSearchListener());
			menu.add(history);
		}

		return menu;
	}
}
