/*
 * Mouse listener for the log tab. A double click toggles the "Event_Log" panel entry and selects
 * the event log in the bottom tabs, and every click is then passed on to MouseAdapter.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LogTabMouseListener extends MouseAdapter {
    final GUI gui;

    LogTabMouseListener(GUI gui) {
        this.gui = gui;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            GUI.instance.panelManager.toggleEntry("Event_Log");
            GUI.instance.bottomTabs.setSelectedComponent(GUI.eventLog);
        }
        super.mouseClicked(e);
    }

}
