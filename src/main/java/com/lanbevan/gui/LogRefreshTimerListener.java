/*
 * Timer tick of the live reader: it announces rows added since the last tick and flushes once the
 * input goes quiet.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogRefreshTimerListener implements ActionListener {
    final LogcatReaderTask task;

    LogRefreshTimerListener(LogcatReaderTask reader) {
        this.task = reader;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (this.task.owner.viewDirty) {
            int total = this.task.owner.getTotalCount();
            // Growth from a nonzero baseline, say 100 to 130, fires inserts for rows 100 to 129;
            // anything else refreshes the whole table.
            if (this.task.owner.captureCount > 0 && total > this.task.owner.captureCount) {
                this.task.owner.viewportCaptured = false;
                this.task.owner.tableModel.fireTableRowsInserted(this.task.owner.captureCount, total - 1);
            } else {
                this.task.owner.tableModel.fireTableDataChanged();
            }
            this.task.owner.captureCount = total;
            this.task.owner.viewDirty = false;
            if (this.task.owner.commandListener != null)
                this.task.owner.commandListener.actionPerformed(null);
        }
        // Each parsed line resets refreshStep to 1, so the flush at step 2 waits for one whole
        // tick with no new line.
        switch (this.task.owner.refreshStep) {
            case 1:
                this.task.owner.refreshStep = 2;
                break;
            case 2:
                // The held entry becomes a new row, which the next tick announces.
                if (this.task.owner.currentEntry != null)
                    this.task.owner.viewDirty = true;
                this.task.owner.flush(true);
                this.task.owner.refreshStep = 0;
                break;
        }
    }
}
