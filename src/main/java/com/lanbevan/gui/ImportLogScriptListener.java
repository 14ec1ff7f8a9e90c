package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

class ImportLogScriptListener implements ActionListener {
    final Script script;
    final LogCatStore owner;

    ImportLogScriptListener(LogCatStore owner, Script script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A null event does nothing. Otherwise the source string and an import_log_script flag go
        // to runScript with the current search state and its toolbar.
        if (event != null) {
            HashMap params = new HashMap();
            params.put("import_log_script", "true");
            this.owner.runScript((String)event.getSource(), this.script, params, this.owner.getLogWindow(), this.owner.getLogWindow().toolbar);
        }

    }
}
