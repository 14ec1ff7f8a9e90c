/*
 * Reads column 0 of each selected row in the dialog's tag table, joins the values with newlines,
 * and puts the joined text on the system clipboard.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.SystemUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} to copy a selection of tags to the system clipboard.
 */
class TagSelectCopyListener implements ActionListener {

    final TagSelectDialog dialog;
    
    TagSelectCopyListener(TagSelectDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        int[] selected=dialog.tagTable.getSelectedRows();

        StringBuilder sb=new StringBuilder();
        // Rows are read in getSelectedRows order, so selected rows 1 and 3 holding "a" and "c"
        // give "a\nc".
        for(int row:selected) {
            // The cast expects column 0 to hold Strings; any other value type throws
            // ClassCastException.
            String s=(String)dialog.tagTable.getValueAt(row, 0);
            if(sb.length()>0) sb.append("\n");
            sb.append(s);
        }
        
        // With no rows selected the builder stays empty, and an empty string is copied.
        SystemUtils.copyToClipboard(sb.toString());
        
    }

}
