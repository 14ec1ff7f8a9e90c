/*
 * Keeps the monitor controls and the manager's pending list in step with the monitor checkbox: the
 * class field and its change button follow the box, and the group is added to or removed from the
 * pending traces.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorToggleListener implements ActionListener {
    final TraceListDialog dialog;

    MonitorToggleListener(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param evt
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.monitorClassField.setEnabled(dialog.monitorCheckBox.isSelected());
        dialog.changeMonitorButton.setEnabled(dialog.monitorCheckBox.isSelected());

        if (dialog.monitorCheckBox.isSelected()) {
            UmlTraceManager.getInstance().addPendingTrace(dialog.config);
        }
        else {
            UmlTraceManager.getInstance().removePending(dialog.config);
        }
    }
}
