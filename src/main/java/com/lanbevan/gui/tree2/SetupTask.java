/*
 * Runnable that builds the tree's model from the session root. In sink mode it wraps the root in
 * FolderCountNode and queues a later expansion pass, RefreshTask, on the event thread.
 */
package com.lanbevan.gui.tree2;

import javax.swing.SwingUtilities;

class SetupTask implements Runnable {
    final TraceTree tree;

    SetupTask(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void run() {
        if(tree.interactive){
            tree.setupDateNode(tree.session.root);
        }else{
            tree.setupDateNode(tree.session.root, new FolderCountNode(tree.session.root, null, 0));

            SwingUtilities.invokeLater(new RefreshTask(this));
        }
    }
}
