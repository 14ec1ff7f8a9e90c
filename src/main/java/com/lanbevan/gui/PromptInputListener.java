/*
 * Passes the dialog and the SQL editor's current text to FilterHelper.buildTypeCondition and puts
 * the result in the editor; a null result leaves the text unchanged.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PromptInputListener implements ActionListener {
    final FilterSettingsDialog panel;

    PromptInputListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent arg0) {
        String script = FilterHelper.buildTypeCondition((Component) panel, panel.sqlEditor.getText());
        if (script != null)
            panel.sqlEditor.setText(script);
    }
}
