package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceModeListener implements ActionListener {
    final MenuBarPanel owner;

    TraceModeListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent a) {
        Settings.getInstance().separatorChar = owner.traceModeItem.isSelected() ? '\u0001' : '\u0002';
        if (Settings.getInstance().separatorChar == '\u0001')
            GUI.instance.showSidebar(false);
        else
            GUI.instance.showSidebar(true);

        owner.syncViewToggles();
    }
}
