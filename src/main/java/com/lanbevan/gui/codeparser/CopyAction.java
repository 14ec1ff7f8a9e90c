/*
 * Copies the display text of each selected row to the system clipboard, one node per line, in the
 * order getSelectionRows returns the rows.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.utils.SystemUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyAction implements ActionListener {
    final CodeTree tree;

    CopyAction(CodeTree codeTree) {
        tree = codeTree;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        StringBuilder out = new StringBuilder();
        int[] selected = tree.getSelectionRows();
        for (int row : selected) {
            ItemNode node = (ItemNode) tree.getPathForRow(row).getLastPathComponent();
            if (out.length() > 0)
                out.append("\n");
            out.append(((StructNode) node.getItem()).getText());
        }
        SystemUtils.copyToClipboard(out.toString());
    }
}
