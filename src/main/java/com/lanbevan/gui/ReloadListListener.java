/*
 * Opens the favorites dialog and, if confirmed, stores the new favorite paths and rebuilds the
 * source tree, keeping the previous selection.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class ReloadListListener implements ActionListener {
    final SourceTreePanel owner;

    ReloadListListener(SourceTreePanel d) {
        owner = d;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ArrayList expand = FavoriteConfigDialog.showDialog(AppConfig2.getInstance().favoritePaths);
        // A null result means the dialog was cancelled, and nothing changes.
        if (expand != null) {
            AppConfig2.getInstance().favoritePaths = expand;
            // The selected path is captured before the root node is replaced, so locate can find
            // it in the rebuilt tree.
            String rootpath = owner.getSelectedPathString();
            owner.fileLookup = owner.sourceManager.getClassPath();
            owner.rootNode = owner.createRootNode(SourceTreePanel.ROOT_NAME);
            owner.tree.setupDateNode(owner.rootNode);
            owner.locate(rootpath);
        }
    }
}
