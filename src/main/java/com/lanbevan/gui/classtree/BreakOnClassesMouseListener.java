/*
 * On mouse release, hands the captured class list and the panel's selection state to
 * ClassBrowser.breakOnClasses.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * 类下断点
 */
class BreakOnClassesMouseListener extends MouseAdapter {
    final ArrayList classes;
    final ClassBrowser panel;
    
    BreakOnClassesMouseListener(ClassBrowser panel, ArrayList classes) {
        this.panel = panel;
        this.classes = classes;
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        // The selection state is read when the mouse is released, not when the listener was built.
        ClassBrowser.breakOnClasses(null, classes, panel.isSingleExpandableSelected(), panel.getFirstSelectedName(), 
        panel.hasExpandableSelection(), panel.hasMultipleSelection(), null, "");
    }
}
