/*
 * Action handler that, for each saved SessionSettings, restores the view state of the open editor
 * with a matching label, skipping labels without an editor. It then stops the GUI's source locator
 * and clears that reference.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressStopListener implements ActionListener {
    final GUI gui;
    ProgressStopListener(GUI gui) {
        this.gui = gui;
    }
    public void actionPerformed(ActionEvent event) {
        for (SessionSettings settings : AppConfig2.getInstance().sessionSettings) {
            SourceEditorPanel session = GUI.editors.get(settings.label);
            if (session != null) {
                session.restoreViewState(settings);
            }
        }

        this.gui.sourceLocator.stop();
        this.gui.sourceLocator = null;
    }
}
