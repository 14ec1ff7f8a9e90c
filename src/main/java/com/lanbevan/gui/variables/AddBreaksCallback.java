/*
 * Callback that applies the chosen break options to every selected row once they are picked. Each
 * named variable gets its own copy of the chosen BreakInfo, aimed at its class and variable name.
 * All breaks added this way are then passed on so the windows can refresh.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.BreakCallback;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.tree.ItemNode;

import java.util.ArrayList;

import javax.swing.tree.TreePath;

class AddBreaksCallback implements BreakCallback {

    final VariableTree tree;
    final int[] rows;

    AddBreaksCallback(VariableTree tree, int[] rows) {
        this.tree = tree;
        this.rows = rows;
    }

    @Override
    public void onResult(BreakManager.BreakInfo bi0, boolean accepted) {
        if (!accepted) {
            return;
        }
        ArrayList infos = new ArrayList();
        try {
            for (int i : rows) {
                TreePath path = tree.getPathForRow(i);
                ItemNode tn = (ItemNode) path.getLastPathComponent();
                VariableNode n = (VariableNode) tn.getItem();
                // Rows whose node has no name are skipped and get no break.
                if (n.name != null) {
                    // Cloning leaves bi0 unchanged, so each row's class and variable fields are
                    // set on a separate object.
                    BreakManager.BreakInfo bi = (BreakManager.BreakInfo) bi0.clone();
                    // The class name comes from the node's nearest non-synthetic parent.
                    bi.mClassName = n.getNonSyntheticParent().typeName;
                    bi.mVariable = n.name;
                    // Any existing break group matching bi is removed first, and then the break is
                    // added again with its options.
                    BreakManager.getInstance().removeBreakGroup(bi);
                    BreakManager.getInstance().addBreakWithOptions(bi, false, false);
                    infos.add(bi);
                }
            }
        } catch (CloneNotSupportedException ce) {
            ce.printStackTrace();
        }
        // This is reached even after a clone failure, with the breaks added up to that point.
        BreakManager.getInstance().refreshWindowsForBreaks(infos);
    }

}
