/*
 * Re-filters the pid table by the filter field text. It builds a new map of the matching pids,
 * swaps in a new model and sorter over it, and hands the text to the highlighting renderer.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.table.TableRowSorter;

import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

class PidFilterListener implements ActionListener {

	final PidSelectDialog f;

	PidFilterListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		/* 保存当前勾选状态后按关键字重新过滤 */
		f.model.exportChecked(f.ret.selections);
		// A new map each run leaves pidMap untouched, so every filter starts again from the full
		// set.
		f.filteredMap = new HashMap<String, Integer>();

		String ft = f.filterField.getText().trim();
		ArrayHolder filter = TextUtils.parseSearchTerms(ft);
		Pattern ptn = TextUtils.toRegexPattern(ft);
		for (String key : f.pidMap.keySet()) {
			// Blank text keeps every pid; otherwise a key must match either the parsed terms or
			// the pattern test in matchesSearch.
			if (ft.length() == 0 || TextUtils.matchesSearch(key, filter, ptn)) {
				f.filteredMap.put(key, f.pidMap.get(key));
			}
		}

		String[] names = { "Pid", GUI.getString("str_count"), "" };
		MapTableModel<Integer> newModel = new MapTableModel<Integer>(f.filteredMap, names);
		// The new model shares the old one's checkedStates object, so ticks made before filtering
		// survive for rows that reappear.
		newModel.checkedStates = f.model.checkedStates;
		f.model = newModel;
		f.pidTable.setModel(f.model);
		// A new sorter is needed because the old one was built over the replaced model.
		TableRowSorter<MapTableModel> sorter = new TableRowSorter<MapTableModel>(f.model);
		f.pidTable.setRowSorter(sorter);

		f.rd.setKeywordsFromText(TextUtils.normalizeSearchText(ft));
	}
}
