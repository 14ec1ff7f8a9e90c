/*
 * Action that lets the user pick tags for a ColorDialog. It hides the dialog and shows a tag
 * selection built from the host's tag counts. When the selection's dirty flag is set, the checked
 * tags are joined with '|' into the dialog's condition field, and then the dialog is shown again.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagSelectActionListener implements ActionListener {
    final LogViewHost host;
    final ColorDialog dialog;

    TagSelectActionListener(ColorDialog dialog, LogViewHost host) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.hide();

        ToolSelection selection = TagSelectDialog.showOkOnly(host.getTagCounts());
        // When the flag is not set, the field keeps its text. Otherwise checked tags A and C give
        // "A|C", in the iteration order of checked.
        if (selection.dirty == true) {
            String result = "";
            for (String tag : selection.checked.keySet()) {
                if (selection.checked.get(tag)) {
                    if (result.isEmpty() == false) {
                        result += "|";
                    }
                    result += tag;
                }
            }
            dialog.conditionField.setText(result);
        }
        dialog.show();

    }
}
