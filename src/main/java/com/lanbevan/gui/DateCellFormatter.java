/*
 * Tooltip provider for the search dialog's result table. First-column tooltips put the entry's
 * formatted time before the value; other columns show the value's text.
 */
package com.lanbevan.gui;

import java.util.Date;

import com.lanbevan.gui.ui.TooltipProvider;

class DateCellFormatter implements TooltipProvider {
	final SearchDialog owner;

	DateCellFormatter(SearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public String tooltipFor(Object value, int row, int column) {
		if (column == 0) {
			LocationTableModel model = (LocationTableModel) this.owner.resultTable.getModel();
			// The view row is converted to a model row, so the matching history entry is still
			// found after the table is sorted or filtered.
			HistoryEntry entry = model.locations.get(this.owner.resultTable.convertRowIndexToModel(row));
			return SearchDialog.dateFormat.format(new Date(entry.time)) + "  " + (String) value;
		}
		return value.toString();
	}
}
