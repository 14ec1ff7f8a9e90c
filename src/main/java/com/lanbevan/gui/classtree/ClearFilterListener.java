/*
 * Empties the browser's filter text and reapplies the filter.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 清空过滤器事件处理器
 */
class ClearFilterListener implements ActionListener {
    final ClassBrowser panel;
    
    ClearFilterListener (ClassBrowser panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.filterField.setText("");
        panel.applyFilter();
    }
}
