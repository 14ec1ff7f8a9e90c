/*
 * Supplies the current query words for the file-search dialog: the dialog is read back from the
 * shared option map and its text is split after dropping a trailing :<number>, just as
 * ClassSearchProvider does, or null while no dialog is stored.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextSearchUtils;
import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class KeywordProvider implements com.lanbevan.gui.ui.KeyWordProvider {

	KeywordProvider(HashMap p) {
		this.map = p;
	}

	@Override
	public ArrayList<String> getKeyWord() {
		com.lanbevan.gui.ui.SearchDialog dlg = (com.lanbevan.gui.ui.SearchDialog) map
				.get(com.lanbevan.gui.ui.SearchDialog.KEY_SELF_REFERENCE);
		if (dlg != null) {
			String term = dlg.getQueryText();
			if (term.contains(":")) {
				String lineToken = term.substring(term.lastIndexOf(":") + 1);
				if (TextUtils.isParsableInRadix(lineToken, 10)) {
					term = term.substring(0, term.lastIndexOf(":"));
				}
			}

			return TextSearchUtils.splitWords(term);
		}
		return null;
	}

	final HashMap map;
}
