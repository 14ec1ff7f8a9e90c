/*
 * Background job that, for each selected row whose value is an object or array reference, asks the
 * debugged VM for the objects referring to it and gathers them under a new root node. Each value
 * gets a group named from its type and object id, with one child per referrer, numbered from 0 and
 * flagged as a referrer. A failed lookup closes the progress dialog and reports the error on the
 * Swing event thread; otherwise ShowReferencesResultTask receives the root and a title there.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.IndeterminateProgressDialog;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.tools.jdi.ObjectReferenceImpl;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ShowReferencesTask implements Runnable {

    final VariableTree tree;
    final int[] rows;
    final IndeterminateProgressDialog progress;

    ShowReferencesTask(VariableTree tree, int[] rows, IndeterminateProgressDialog progress) {
        this.tree = tree;
        this.rows = rows;
        this.progress = progress;
    }

    public void run() {
        VariableNode root = VariableNode.createNode("[root]");
        String title = null;
        for (int i : rows) {
            VariableNode n = (VariableNode)((ItemNode) tree.getPathForRow(i).
                    getLastPathComponent()).getItem();
            if (title == null) {
                title = tree.getDisplayName(n);
            } else {
                // Only the first row's display name is kept, and any later row, with a reference
                // or not, appends "..." once, so rows named a, b and c give "a...".
                if (!title.endsWith("...")) {
                    title += "...";
                }
            }
            // kind 4 holds an ArrayReference, kind 1 an object reference
            if ((n.kind == VariableNode.KIND_OBJECT && n.value != null 
                    && n.value instanceof ObjectReferenceImpl) 
                    || n.kind == VariableNode.KIND_ARRAY) { 
                List referrers;
                try {
                    if (n.kind == VariableNode.KIND_ARRAY) {
                        // A limit of 0 asks for all referrers with no cap.
                        referrers = ((ArrayReference)n.value).referringObjects(0L);
                    } else {
                        referrers = ((ObjectReferenceImpl)n.value).referringObjects(0l);
                    }

                    String name = n.typeName;
                    // A null type name is left as it is, so the group label reads
                    // "reference:null".
                    if (name != null) {
                        name = "$$(\"" + name + "\"," + n.getObjectId() + ")";
                    }
                    VariableNode group = VariableNode.createNode("reference:" + name);
                    group.value = n.value;
                    group.valueText = n.valueText;
                    root.addChild(group);
                    int i0 = 0;
                    Iterator it = referrers.iterator();
                    while (it.hasNext()) {
                        ObjectReference ref = (ObjectReference)it.next();
                        VariableNode r = group.addValueNode("(" + i0 + ")", ref);
                        i0++;
                        r.referrer = true;
                    }
                } catch (Exception e) {
                    // Returning here discards the groups built so far and queues no result task.
                    progress.dispose();
                    final String msg = String.valueOf(e);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            OptionDialogs.showMessageDialog(WindowUtils.findWindow(tree), msg,
                                    GUI.getString("str_reference"), JOptionPane.ERROR_MESSAGE);
                        }
                    });
                    return;
                }
                // The stop flag is checked only after a row that had references, so cancelling
                // keeps the groups already built.
                if (progress.stopped) {
                    break;
                }
            }

        }
        if (title == null) {
            title = GUI.getString("str_reference");
        } else {
            title = GUI.getString("str_reference") + ":" + title;
        }
        SwingUtilities.invokeLater(new ShowReferencesResultTask(this, root, title));
    }
}
