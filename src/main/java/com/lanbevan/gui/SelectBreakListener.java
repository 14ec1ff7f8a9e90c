package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Filters the break list to the rows containing the search text (any column, ignoring case); an
 * empty text shows all rows.
 */
class SelectBreakListener implements ActionListener {
	final BreakListPanel panel;

	SelectBreakListener(BreakListPanel panel) {
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		String text = panel.searchField.getText().trim();
		TableRowSorter<DefaultTableModel> sorter = (TableRowSorter<DefaultTableModel>) panel.table.getRowSorter();
		sorter.setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
	}
}
