/*
 * Applies a dialog result to one of the view's search scopes. An active result takes the view's
 * hidden flag and goes to applyResult; any other result becomes a filter, and the config is saved.
 */
package com.lanbevan.gui;

class RowUpdateCallback implements ValueCallback {
    final SearchScope item;

    final LogView owner;

    RowUpdateCallback(LogView y, SearchScope h) {
        this.owner = y;
        this.item = h;
    }

    @Override
    public void accept(Object srData) {
        LogViewDialogResult sr = (LogViewDialogResult) srData;
        if (sr.active) {
            sr.selected = this.owner.hidden;
            this.owner.applyResult(this.item, sr, this.owner);
            return;
        }
        this.owner.applyFilter(this.item, sr.name, sr.value, sr.category, this.owner.hidden, -1);
        AppSettings.saveConfig();
    }
}
