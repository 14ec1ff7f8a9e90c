/*
 * Opens or closes the tree combo's popup on a left-button press, after moving keyboard focus to
 * the combo or, when it is editable, to its editor component.
 */
package com.lanbevan.gui.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ComboMousePressHandler extends MouseAdapter {
    final TreeComboContainer owner;

    protected ComboMousePressHandler(TreeComboContainer owner) {
        super();
        this.owner = owner;
    }

    // Handle the event when the mouse is pressed.
    @Override
    public void mousePressed(MouseEvent e) {

        // Right or middle clicks, and presses on a disabled combo, are ignored.
        if (!SwingUtilities.isLeftMouseButton(e) || !owner.comboBox.isEnabled()) {
            return;
        }

        if (owner.comboBox.isEditable()) {// Before showing the popup
            Component comp = owner.comboBox.getEditor().getEditorComponent();
            // A plain AWT editor always gets the focus request; a Swing one gets it only if it
            // allows focus requests.
            if ((!(comp instanceof JComponent))
                    || ((JComponent) comp).isRequestFocusEnabled()) {
                comp.requestFocus();
            }
        } else if (owner.comboBox.isRequestFocusEnabled()) {
            owner.comboBox.requestFocus();
        }
        owner.togglePopup();
    }

}
