/*
 * Receives the outcome of the break settings and passes an accepted BreakInfo to the shared
 * BreakManager instance.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.BreakCallback;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;

/**
 * Adds the variable break accepted in the break settings.
 */
class EditBreakCallback implements BreakCallback {
    final VariableTree tree;
    final int[] rows;

    EditBreakCallback(VariableTree tree, int[] rows) {
        this.tree = tree;
        this.rows = rows;
    }

    public void onResult(BreakInfo binfo, boolean accepted) {
        // A rejected result adds nothing, so the existing breaks stay as they were.
        if (accepted) {
            BreakManager.getInstance().addBreak(binfo);
        }
    }
}
