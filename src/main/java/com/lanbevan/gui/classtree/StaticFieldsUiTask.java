/*
 * Runs on the Swing event thread. It puts the loaded static-field tree into the evaluator window,
 * shows the window, and clears the panel's busy flag so another load can start.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.variables.VariableNode;

import javax.swing.JFrame;

class StaticFieldsUiTask implements Runnable {
    final StaticFieldsTask owner;
    final VariableNode r;
    StaticFieldsUiTask(StaticFieldsTask owner, VariableNode r) {
        this.owner = owner;
        this.r = r;
    }

    @Override
    public void run() {
        owner.window.showResult(r);
        GUI.showFrame((JFrame) owner.window);
        owner.owner.panel.busy = false;
    }
}
