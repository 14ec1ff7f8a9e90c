/*
 * On each action, writes the selected state of the check-box menu item given at construction into
 * the confirmExit flag of the shared Settings instance, so the flag follows the item.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class FirstOptionCheckListener implements ActionListener {
    final JCheckBoxMenuItem item;
    final SearchPanel f;

    FirstOptionCheckListener(SearchPanel searchPanel, JCheckBoxMenuItem checkBoxMenuItem) {
        this.f = searchPanel;
        this.item = checkBoxMenuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Settings.getInstance().confirmExit = item.isSelected();
    }
}
