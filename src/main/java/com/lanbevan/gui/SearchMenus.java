/*
 * Opens the search-in-current-file or search-in-opened-files dialog and builds its options popup.
 * The dialog is seeded with the editor's selected text or, failing that, the last query. lastQuery
 * is shared with CurrentFileSearchFilter, which updates it on each search that yields words, so an
 * empty selection repeats the previous query.
 */
package com.lanbevan.gui;

import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.SuggestionSource;

public class SearchMenus
{
	static String lastQuery = "";

	public static void openSearch(boolean inCurrentFile, boolean fromUser) {
		String title;
		String query = GUI.getSelectedText(false);
		
		if (query == null || query.isEmpty()) {
			query = lastQuery;
		}
		
		final SuggestionSource filter = new CurrentFileSearchFilter(inCurrentFile);
		final HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put(SearchDialog.KEY_FOCUS_SEARCH, true);
		params.put(SearchDialog.KEY_SORT, true);
		if (inCurrentFile) {
			title = GUI.getString("menu_edit_search_in_current_file");
		}
		else {
			title = GUI.getString("menu_edit_search_opened_files");
		}
		params.put(SearchDialog.KEY_TITLE, title);
		// fromUser is passed as the search-on-start flag.
		params.put(SearchDialog.KEY_SEARCH_ON_START, fromUser);
		params.put(SearchDialog.KEY_INITIAL_TEXT, query);
		
		params.put(SearchDialog.KEY_ASYNC_SEARCH, false);

		params.put(SearchDialog.KEY_POPUP_MENU, createOptionsMenu());
		
		SearchDialog.showNonModal(filter, new SearchResultHandler(), params);
	}
	
	/**
	 * Builds a fresh popup on each call, so the two checkboxes start from the current useRegex and
	 * invertFilter settings; their listeners write any changes back.
	 */
	public static JPopupMenu createOptionsMenu() {
		final JPopupMenu popup = new JPopupMenu();

		final JCheckBoxMenuItem matchCase = new JCheckBoxMenuItem(GUI.getString("str_match_case"));
		matchCase.setSelected(Settings.getInstance().useRegex);
		matchCase.addActionListener(new MatchCaseToggleListener(matchCase));
		popup.add(matchCase);

		final JCheckBoxMenuItem wholeWord = new JCheckBoxMenuItem(GUI.getString("str_whole_word"));
		wholeWord.setSelected(Settings.getInstance().invertFilter);
		wholeWord.addActionListener(new WholeWordToggleListener(wholeWord));
		popup.add(wholeWord);
		
		return popup;
	}
}
