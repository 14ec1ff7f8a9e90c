/*
 * Background job that dumps each selected row's variable with dumpTree at the given index. It
 * joins the dumps with newlines and passes the text to CopyTask on the Swing event thread.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.IndeterminateProgressDialog;
import com.lanbevan.gui.tree.ItemNode;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class CollectValuesTask implements Runnable {

    final VariableTree tree;
    final int index;
    final int[] rows;
    final IndeterminateProgressDialog progress;

    CollectValuesTask(VariableTree tree, int[] rows, int index, IndeterminateProgressDialog progress) {
        this.tree = tree;
        this.rows = rows;
        this.index = index;
        this.progress = progress;
    }

    public void run() {
        StringBuilder text = new StringBuilder();
        try {
            for (int i : rows) {
                TreePath path = tree.getPathForRow(i);
                ItemNode tn = (ItemNode) path.getLastPathComponent();
                VariableNode n = (VariableNode) tn.getItem();
                String str = n.dumpTree(index);
                // A newline goes only between entries, so two rows give "a\nb" with no trailing
                // break.
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(str);
                // The stop flag is checked after each row, so cancelling still keeps the rows
                // already dumped.
                if (progress.stopped) {
                    break;
                }
            }
        } catch (Exception e) {
            // just ignore and use the value got so far
        }
        String str = text.toString();
        // An exception in the loop also ends up here with the partial text, so CopyTask always
        // runs and can close the dialog.
        SwingUtilities.invokeLater(new CopyTask(this, str));
    }
}
