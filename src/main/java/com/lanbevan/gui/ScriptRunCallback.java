/*
 * Connects script loading to running: when a load succeeds, the loaded source text is passed with
 * the script, window and toolbar to LogCatStore.runScript. A null event, which the loaders send on
 * failure, runs nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScriptRunCallback implements ActionListener {

    final LogCatStore handler;
    final Script script;
    final LogCatWindow secondaryHandler;
    final LogcatToolBar tertiaryHandler;

    ScriptRunCallback(LogCatStore handler, Script script, LogCatWindow secondaryHandler, LogcatToolBar tertiaryHandler) {
        this.handler = handler;
        this.script = script;
        this.secondaryHandler = secondaryHandler;
        this.tertiaryHandler = tertiaryHandler;
    }

    @Override
    public void actionPerformed(ActionEvent eve) {
        ActionEvent event = eve;
        if (event != null) {
            // The event source is the script text set by executeScript or LoadOkCallback.
            handler.runScript((String) event.getSource(), script, null, secondaryHandler, tertiaryHandler);
        }
    }
}
