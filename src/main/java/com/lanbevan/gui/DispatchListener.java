/*
 * Callback that ActionCommandDispatcher hands to ScriptRegistry.runScript; when fired it runs the
 * captured script through the dispatcher's window parser with null options.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DispatchListener implements ActionListener {
    final ActionCommandDispatcher dispatcher;

    final Script filter;

    DispatchListener(final ActionCommandDispatcher dispatcher2, final Script script) {
        super();
        this.dispatcher = dispatcher2;
        this.filter = script;
    }

    @Override
    public void actionPerformed(final ActionEvent ex) {
        // Null events are skipped; the source must be a String, passed as runScript's first
        // argument.
        if (ex != null)
            this.dispatcher.table.logView.getParser().runScript((String) ex.getSource(), this.filter, null, this.dispatcher.table,
                    this.dispatcher.table.toolbar);
    }
}
