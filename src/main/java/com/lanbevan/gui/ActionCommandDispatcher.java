/*
 * Looks up a script by the event's action command and asks ScriptRegistry to run it under that
 * name, passing a DispatchListener that carries the found script.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionCommandDispatcher implements ActionListener {

    final LogCatWindow table;

    ActionCommandDispatcher(final LogCatWindow table2) {
        this.table = table2;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Script script = ScriptRegistry.findScriptByName(e.getActionCommand());
        ScriptRegistry.runScript(e.getActionCommand(), new DispatchListener(this, script));
    }
}
