package com.lanbevan.gui.ui;

import java.awt.event.MouseMotionAdapter;

/**
 * Overrides nothing, so every motion event reaches MouseMotionAdapter's empty methods.
 */
class TreeMouseMotionHandler extends MouseMotionAdapter {
    final TreeComboContainer owner;

    TreeMouseMotionHandler(TreeComboContainer owner) {
        super();
        this.owner = owner;
    }

    // When the mouse is being moved, the JTree and the MenuSelectionManager
    // highlight the options, so there is nothing to do here.
}
