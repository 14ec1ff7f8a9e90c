package com.lanbevan.gui.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The tree drop-down of a JTreeComboBox: replaces the list popup of the combo's look and feel
 * with a popup holding the tree.
 */
class TreeComboContainer {
    final JTreeComboBox treeCombo;
    final JComboBox<Object> comboBox;
    final JPopupMenu popup = new JPopupMenu();

    TreeComboContainer(JTreeComboBox treeCombo) {
        this.treeCombo = treeCombo;
        this.comboBox = treeCombo;
        popup.setLayout(new BorderLayout());
        popup.add(new JScrollPane(treeCombo.tree), BorderLayout.CENTER);
        treeCombo.tree.addMouseListener(new TreeMouseReleaseHandler(this));
        treeCombo.tree.addMouseMotionListener(new TreeMouseMotionHandler(this));

        // the arrow button (and the combo itself) open the tree instead of the list
        MouseListener listPopupListener = null;
        Object child = comboBox.getUI().getAccessibleChild(comboBox, 0);
        if (child instanceof ComboPopup) {
            listPopupListener = ((ComboPopup) child).getMouseListener();
        }
        ComboMousePressHandler press = new ComboMousePressHandler(this);
        for (Component c : comboBox.getComponents()) {
            if (c instanceof javax.swing.AbstractButton) {
                if (listPopupListener != null) {
                    c.removeMouseListener(listPopupListener);
                }
                c.addMouseListener(press);
            }
        }
        if (listPopupListener != null) {
            comboBox.removeMouseListener(listPopupListener);
        }
        comboBox.addMouseListener(press);
    }

    /**
     * Shows the tree under the combo (after the handler rebuilt it), or hides it.
     */
    void togglePopup() {
        if (popup.isVisible()) {
            popup.setVisible(false);
            return;
        }
        if (treeCombo.selectionHandler != null) {
            treeCombo.selectionHandler.onPathChosen();
        }
        popup.setPopupSize(Math.max(comboBox.getWidth(), 200), 300);
        popup.show(comboBox, 0, comboBox.getHeight());
    }
}
