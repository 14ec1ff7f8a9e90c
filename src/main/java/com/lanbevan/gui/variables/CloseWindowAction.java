/*
 * Closes the window that holds the panel's root component.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseWindowAction implements ActionListener {

    final ExpressionPanel panel;

    CloseWindowAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        Window w = WindowUtils.findWindow((Component) panel.rootPanel);
        // The main window is never disposed here, so a panel embedded there stays open; only a
        // separate window is closed.
        if (w != GUI.instance) {
            w.dispose();
        }
    }
}
