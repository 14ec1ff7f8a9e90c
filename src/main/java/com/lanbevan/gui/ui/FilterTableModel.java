/*
 * Table model for a SelectDialog checkbox list. It reads and writes the owner's pendingItems,
 * which is either the whole wrappedItems list or the items whose text matches the current search
 * term. Column 0 is an editable Boolean check flag and column 1 is the item's text. setFilter
 * rebuilds pendingItems and fires a data-changed event so the table reloads.
 */
package com.lanbevan.gui.ui;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.lanbevan.gui.utils.TextUtils;

class FilterTableModel extends DefaultTableModel {
    String filter = null;

    final SelectDialog owner;

    FilterTableModel(SelectDialog aOwner) {
        super();
        owner = aOwner;
    }

    @Override
    public int getRowCount() {
        // super() already asks for the row count, before owner is set
        if (owner == null)
            return 0;
        // On the first row count with no filter applied, rows come from the full list.
        if (owner.pendingItems == null)
            owner.pendingItems = (owner.wrappedItems);

        return owner.pendingItems.size();
    }

    public void setFilter(String term) {
        this.filter = term;
        if (term == null || term.trim().isEmpty()) {
            // A null or blank term shares the wrappedItems list itself, not a copy.
            owner.pendingItems = owner.wrappedItems;
        } else {
            // Each filtering builds a new list holding the same item objects, so ticks made while
            // filtered remain after the filter is cleared.
            owner.pendingItems = new ArrayList<>();
            final var terms = TextUtils.parseSearchTerms(term);
            final Pattern searchFilter = TextUtils.toRegexPattern(term);
            for (var ci : owner.wrappedItems) {
                final var toCheck = ci.toString();
                // Matching uses toString, the same text shown in column 1.
                if (TextUtils.matchesSearch(toCheck, terms, searchFilter))
                    owner.pendingItems.add(ci);
            }
        }
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return " ";
            case 1:
                return "";
            default:
                return "";
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        if (column == 0)
            return Boolean.class;
        else
            return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        var ci = owner.pendingItems.get(row);

        switch (column) {
            case 0:
                return ci.checked;
            case 1:
                return ci.toString();
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // Only the check column is written; edits to other columns are ignored.
            owner.pendingItems.get(row).checked = (Boolean) value;
        }
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        super.addTableModelListener(l);
    }

    /**
     * The body is empty, so listeners stay registered.
     */
    @Override
    public void removeTableModelListener(TableModelListener l) {
    }
}
