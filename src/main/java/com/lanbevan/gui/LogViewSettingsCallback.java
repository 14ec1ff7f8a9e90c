/*
 * Dialog callback for a LogView's settings: accept takes a LogViewDialogResult and either hands it
 * to applyResult or rebuilds the view filter directly.
 */
package com.lanbevan.gui;

class LogViewSettingsCallback implements ValueCallback {
    LogViewSettingsCallback(LogView logView, SearchScope database) {
        this.logView = logView;
        this.view = database;
    }

    public void accept(Object object) {
        LogViewDialogResult bookmark3 = (LogViewDialogResult) object;
        if (bookmark3.active) {

            bookmark3.selected = logView.hidden;
            logView.applyResult(view, bookmark3, logView);
        } else {
            // Inactive results use the table's selected pid, or -1 when there is no table, and
            // then save the settings.
            int selpid = - 1;
            if (logView.table != null) {
                selpid = logView.table.getSelectedPid();
            }
            logView.applyFilter(view, bookmark3.name, bookmark3.value, bookmark3.category, logView.hidden, selpid);
            AppSettings.saveConfig();
        }
    }

    final SearchScope view;
    final LogView logView;
}
