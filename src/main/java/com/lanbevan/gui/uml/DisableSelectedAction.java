package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

// context menu action to disable selected rows
class DisableSelectedAction implements ActionListener {
    final TraceListDialog dialog;

    DisableSelectedAction(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // View rows are converted because the table is sorted.
        for (int row : dialog.traceTable.getSelectedRows()) {
            int selectedIndex = dialog.traceTable.convertRowIndexToModel(row);
            TraceConfig item = dialog.visibleItems.get(selectedIndex);
            // Decrements only for rows that are currently enabled. The state is stored as false
            // rather than removed, so applyEnabled later skips this member.
            if (dialog.config.isMemberEnabled(item.configName)) {
                item.activateCount--;
            }
            dialog.config.memberStates.put(item.configName, false);
            UmlTraceManager.getInstance().applyNodeState(item);
        }
        ((DefaultTableModel) dialog.traceTable.getModel()).fireTableDataChanged();

    }

}
