package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

// context menu action to enable all selected
class EnableSelectedAction implements ActionListener {
    final TraceListDialog dialog;

    EnableSelectedAction(TraceListDialog dialog) {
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
            // Increments only for rows that are currently disabled. The state is marked true and
            // then applied through the manager.
            if (!dialog.config.isMemberEnabled(item.configName)) {
                item.activateCount++;
            }
            dialog.config.memberStates.put(item.configName, true);
            UmlTraceManager.getInstance().applyNodeState(item);
        }
        ((DefaultTableModel) dialog.traceTable.getModel()).fireTableDataChanged();
    }

}
