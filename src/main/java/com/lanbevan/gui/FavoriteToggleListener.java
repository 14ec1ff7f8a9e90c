/*
 * On mouse release, flips a source tree node between favorite and not favorite, updating both the
 * stored favorite paths and the node's own flag.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.TreeExpansionHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FavoriteToggleListener extends MouseAdapter {
    final SourceTreePanel owner;

    final com.lanbevan.gui.tree.ItemNode node;

    FavoriteToggleListener(SourceTreePanel d, com.lanbevan.gui.tree.ItemNode i1) {
        owner = d;
        node = i1;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // The node's item must be a SourceNode or the cast throws.
        boolean isFav = ((SourceNode)node.getItem()).isFavor();
        // A path already marked favorite is removed from favoritePaths and any other is added; the
        // flag is then inverted, keeping list and flag in step.
        if (isFav) {
            TreeExpansionHelper.removePath(((SourceNode)node
                .getItem()).getFullPath(), AppConfig2.getInstance().favoritePaths);
        } else {
            TreeExpansionHelper.addPath(((SourceNode)node
                .getItem()).getFullPath(), AppConfig2.getInstance().favoritePaths);
        }
        ((SourceNode)node.getItem()).setFavor(!isFav);
    }
}
