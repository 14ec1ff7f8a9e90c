/*
 * Drops a trace the manager no longer knows: with no nodeMap entry under its name, the item leaves
 * both row lists and the group's members and memberStates.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaleEntryListener implements ActionListener {
    final TraceConfig item;
    final TraceListDialog dialog;

    StaleEntryListener(TraceListDialog dialog, TraceConfig item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TraceConfig replace = UmlTraceManager.getInstance().nodeMap.get(item.configName);

        if (replace == null) {
            dialog.allItems.remove(item);
            // Without an active filter this is the same list as allItems, so the item is already
            // gone.
            dialog.visibleItems.remove(item);
            dialog.config.members.remove(item.configName);
            dialog.config.memberStates.remove(item.configName);
        }

    }

}
