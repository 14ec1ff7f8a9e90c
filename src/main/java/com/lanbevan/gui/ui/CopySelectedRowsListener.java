/*
 * Joins the column-0 values of the selected table rows with newlines and passes the text to
 * SystemUtils.copyToClipboard.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.SystemUtils;

class CopySelectedRowsListener implements ActionListener {
    final SelectionDialog owner;

    CopySelectedRowsListener(SelectionDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        // getSelectedRows returns view indices, and JTable.getValueAt also takes view indices, so
        // the two stay aligned when rows are sorted.
        int[] indices = owner.table.getSelectedRows();
        StringBuilder builder = new StringBuilder();

        for (int index : indices) {
            String value = (String) owner.table.getValueAt(index, 0);
            // A newline goes only between values, so rows "a" and "b" give "a\nb" with no trailing
            // newline; an empty selection copies an empty string.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(value);
        }
        SystemUtils.copyToClipboard(builder.toString());
    }
}
