/*
 * Clears the row filter on the panel's table sorter before hiding the bar, so rows left out by an
 * earlier search come back into view.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Hides the search bar and shows all rows again.
 */
class HideBreakListener implements ActionListener {
	final BreakListPanel panel;

	HideBreakListener(BreakListPanel panel) {
		this.panel = panel;
	}

	/**
	 * The cast assumes the table's row sorter is a TableRowSorter; a null filter lets every row
	 * pass.
	 */
	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		((TableRowSorter<DefaultTableModel>) panel.table.getRowSorter()).setRowFilter((RowFilter<DefaultTableModel, Integer>) null);
		panel.searchBar.setVisible(false);
	}
}
