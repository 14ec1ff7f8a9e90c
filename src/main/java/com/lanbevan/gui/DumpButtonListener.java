/*
 * Parses a dump id from the clicked button's label, fetches that dump from BreakManager and shows
 * its full tree in a 600×400 text dialog.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.lanbevan.gui.utils.WindowUtils;
import com.lanbevan.gui.variables.VariableNode;

/**
 * A "V#id[:name]" button of the console shows the variable dump with that id.
 */
class DumpButtonListener implements ActionListener {
    final LogViewer viewer;

    DumpButtonListener(LogViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String label = ((JButton) e.getSource()).getText();
        // For example, "V#12:foo" gives "12" once the prefix and the ":name" part are cut off. A
        // label without a number makes Integer.valueOf throw NumberFormatException.
        String id = label.substring("V#".length());
        if (id.indexOf(":") >= 0) {
            id = id.substring(0, id.indexOf(":"));
        }
        VariableNode root = BreakManager.getInstance().getDump(Integer.valueOf(id));
        // An id with no stored dump shows nothing.
        if (root != null) {
            TextDialog.showDialog(label, root.dumpTree(-1), WindowUtils.findWindow(viewer), new Dimension(600, 400));
        }
    }
}
