/*
 * On mouse release, switches the source tree between showing favorites or not from a checkbox menu
 * item, and rebuilds the tree keeping the selection.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

class SelectionToggleListener extends MouseAdapter {
    final SourceTreePanel owner;

    final JCheckBoxMenuItem item;

    SelectionToggleListener(SourceTreePanel d, JCheckBoxMenuItem item) {
        owner = d;
        this.item = item;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // The item's current selected state is copied, so the flag matches the menu item after
        // each click.
        owner.showFavorite = item.isSelected();
        // The selection is read before the root is replaced so locate can find it in the new tree.
        String rootpath = owner.getSelectedPathString();
        owner.fileLookup = owner.sourceManager.getClassPath();
        owner.rootNode = owner.createRootNode(SourceTreePanel.ROOT_NAME);
        owner.tree.setupDateNode(owner.rootNode);
        owner.locate(rootpath);
    }
}
