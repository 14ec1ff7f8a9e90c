/*
 * Lets the user pick methods from the given classes and passes them to the panel's breakOnLines. A
 * package filter name is added when a single expandable node is selected.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * Filter类
 */
class FilterClassesMouseListener extends MouseAdapter {
    final ArrayList classes;
    final ClassBrowser panel;
    
    FilterClassesMouseListener(ClassBrowser panel, ArrayList classes) {
        this.panel = panel;
        this.classes = classes;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // More than 1000 classes need the user's confirmation before the chooser opens.
        if (classes.size() > 1000) {
            if (!ClassBrowser.confirmLongOperation()) {
                return;
            }
        }
        ArrayList methods = MethodSelectDialog.chooseMethods(GUI.instance,classes, true, false);
        // A cancelled or empty choice does nothing.
        if (methods == null || methods.size() < 1) {
            return;
        }
        String filterName = null;
        // For example, a selected com.foo gives the filter "com.foo.*". Otherwise the filter stays
        // null.
        if(panel.isSingleExpandableSelected()) {
            filterName = panel.getFirstSelectedName() + ".*";
        }
        // The last argument is true only when a name is selected and only one item is selected.
        panel.breakOnLines(filterName, methods, !panel.getFirstSelectedName().isEmpty() && !panel.hasMultipleSelection());
    }
}
