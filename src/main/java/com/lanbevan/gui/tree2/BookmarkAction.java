/*
 * Menu action that bookmarks the selected leaves of the trace tree, seeding the comment with the
 * configured search text and anchoring the dialog to the tree's window.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkAction implements ActionListener {
    final TraceTree tree;

    BookmarkAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Window w = WindowUtils.findWindow(tree);
        tree.addBookmark(tree.config.getSearchText(), w);
    }
}
