/*
 * Handles the result of loading a breakpoint script, keyed by its action command.
 */
package com.lanbevan.gui;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakScriptLoadListener implements ActionListener {
    final String script;
    final BreakManager manager;

    BreakScriptLoadListener(BreakManager manager, String str) {
        this.manager = manager;
        this.script = str;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // On "load_ok" the event source is the Groovy object, which is put in compiledScriptCache
        // keyed by the script text and run at once. Any other command prints the script text to
        // standard output instead. Both paths clear the device handler's current event.
        if (actionEvent.getActionCommand().equals("load_ok")) {
            GroovyObject groovyObject = (GroovyObject) actionEvent.getSource();
            this.manager.compiledScriptCache.put(this.script, groovyObject);
            this.manager.runGroovy(groovyObject);
            BreakManager.deviceHandler.currentEvent = null;
            return;
        }
        System.out.println("Script:\n" + this.script);
        BreakManager.deviceHandler.currentEvent = null;
    }
}
