/*
 * On each action, writes the selected state of the check-box menu item given at construction into
 * the showLineNumbers flag of the shared Settings instance, so the flag follows the item.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SecondOptionCheckListener implements ActionListener {
    final JCheckBoxMenuItem item;
    final SearchPanel f;

    SecondOptionCheckListener(SearchPanel searchPanel, JCheckBoxMenuItem checkBoxMenuItem) {
        this.f = searchPanel;
        this.item = checkBoxMenuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Settings.getInstance().showLineNumbers = item.isSelected();
    }
}
