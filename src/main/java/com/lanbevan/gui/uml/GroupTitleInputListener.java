/*
 * Renames the group: an input dialog prefilled with the current title returns the new name, which
 * goes into the read-only title field and the TraceFilter's key.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupTitleInputListener implements ActionListener {
    final TraceFilter config;
    final TraceListDialog dialog;

    GroupTitleInputListener(TraceListDialog dialog, TraceFilter info) {
        this.dialog = dialog;
        this.config = info;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        //allow modify of the group title

        String input = MessageDialog.showSizedInput(dialog,
                GUI.getString("str_msg_input"), GUI.getString("str_title_group_name"),
                dialog.groupTitleField.getText(), 600, -1);
        // A null result leaves both the field and the key unchanged.
        if (input != null) {

            //update the gui immediately
            dialog.groupTitleField.setText(input);
            // The change goes into config at once, while the dialog is still open.
            config.key = input;

        }

    }
}
