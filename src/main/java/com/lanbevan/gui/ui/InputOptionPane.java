/*
 * Shows a modal input dialog whose size the caller sets. showInputDialog builds an OK/Cancel
 * JOptionPane that wants input, sizes the dialog and centres it on the parent, blocks until it
 * closes, then returns the entered or chosen value.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

/**
 * Shows an input dialog with fixed size.
 */
public class InputOptionPane extends JOptionPane {

    public static Object showInputDialog(Component parentComponent, Object message, String title, int messageType, Icon icon,
            Object[] selectionValues, Object initialSelectionValue, int width, int height) {
        JOptionPane pane = new JOptionPane(message, messageType, OK_CANCEL_OPTION, icon, null, initialSelectionValue);
        pane.setWantsInput(true);
        pane.setSelectionValues(selectionValues);
        pane.setInitialSelectionValue(initialSelectionValue);
        // With no parent, the shared root frame supplies the orientation.
        pane.setComponentOrientation((parentComponent == null ? getRootFrame() : parentComponent).getComponentOrientation());

        int style = toDialogStyle(messageType);

        JDialog dialog = pane.createDialog(parentComponent, title);
        // A width or height of zero or less falls back to 350 or 125, so width 0 and height 200
        // give 350 by 200.
        GUI.sizeDialog(dialog, (width > 0 ? width : 350), (height > 0 ? height : 125), 0.8f);
        pane.selectInitialValue();

        dialog.setLocationRelativeTo(parentComponent);
        // show blocks here because createDialog returns a modal dialog.
        dialog.show();
        dialog.dispose();

        Object value = pane.getInputValue();
        // The input value stays UNINITIALIZED_VALUE when the dialog is cancelled or closed without
        // input, and callers receive that as null.
        if (value == UNINITIALIZED_VALUE) {
            return null;
        }
        return value;
    }


    private static int toDialogStyle(int messageType) {
        switch (messageType) {
            case ERROR_MESSAGE:
                return JRootPane.ERROR_DIALOG;
            case INFORMATION_MESSAGE:
                return JRootPane.INFORMATION_DIALOG;
            case WARNING_MESSAGE:
                return JRootPane.WARNING_DIALOG;
            case QUESTION_MESSAGE:
                return JRootPane.QUESTION_DIALOG;
            default:
                return JRootPane.PLAIN_DIALOG;
        }
    }

}
