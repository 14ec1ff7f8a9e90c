/*
 * Opens a dialog with the stack trace that BreakManager holds for the index in the clicked
 * button's label, one "at" line per entry.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.lanbevan.gui.utils.WindowUtils;

/**
 * An "S#index[(time)]" button of the console shows the stack trace stored under that index.
 */
class StackButtonListener implements ActionListener {
    final LogViewer viewer;

    StackButtonListener(LogViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String label = ((JButton) e.getSource()).getText();
        // For a label like "S#12(...)" this leaves "12(...)", and the cut below leaves "12". A
        // non-numeric index makes Integer.valueOf throw.
        String index = label.substring("S#".length());
        if (index.indexOf("(") >= 0) {
            index = index.substring(0, index.indexOf("("));
        }
        ArrayList<String> stack = BreakManager.getInstance().getStackTrace(Integer.valueOf(index));
        // When no trace is stored for the index, no dialog is shown.
        if (stack != null) {
            StringBuilder sb = new StringBuilder();
            for (String line : stack) {
                sb.append("    at ").append(line).append("\n");
            }
            TextDialog.showDialog(label, sb.toString(), WindowUtils.findWindow(viewer), new Dimension(600, 400));
        }
    }
}
