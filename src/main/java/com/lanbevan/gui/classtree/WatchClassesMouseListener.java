/*
 * On mouse release, hands the class list and the panel's selection state to
 * ClassBrowser.breakOnMethods. Unlike BreakOnClassesMouseListener, it passes no
 * expandable-selection flag.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * 监视选中的类
 */
class WatchClassesMouseListener extends MouseAdapter {
    final ArrayList classes;
    final ClassBrowser panel;
    
    WatchClassesMouseListener(ClassBrowser panel, ArrayList classes) {
        this.panel = panel;
        this.classes = classes;
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        ClassBrowser.breakOnMethods(null, classes, panel.isSingleExpandableSelected(), panel.getFirstSelectedName(), 
        panel.hasMultipleSelection(), null, "");
    }
}
