/*
 * Rebuilds the class tree's root and then reloads the class list.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 刷新类视图事件处理器
 */
class RefreshPanelListener implements ActionListener {
    final ClassBrowser panel;
    
    RefreshPanelListener(ClassBrowser panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.rebuildRoot();
        panel.reloadClasses();
    }
}
