/*
 * Builds a modeless window with up to two read-only fields, for class and cast type, stacked above
 * a scrolled, read-only text area that holds the detail. showDialog creates and shows a dialog in
 * one call. Each call makes a new dialog, so several can be open at once.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows a variable's details as selectable text, with its class and the $$("Class",id) reference
 * that names the object in expressions and break filters.
 */
public class VariableViewDialog extends JDialog {

    VariableViewDialog(Window owner, String name, String detail, String className, String castType) {
        // A null name becomes an empty title. MODELESS lets the user keep working in the owner
        // window while the dialog is open.
        super(owner, name == null ? "" : name, ModalityType.MODELESS);
        // With 0 rows the GridLayout adds one row per field, so the block holds zero, one or two
        // fields with 2-pixel gaps between them.
        JPanel fields = new JPanel(new GridLayout(0, 1, 0, 2));
        if (className != null && !className.isEmpty()) {
            fields.add(readOnly(className));
        }
        if (castType != null && !castType.isEmpty()) {
            fields.add(readOnly(castType));
        }
        JTextArea text = new JTextArea(detail);
        text.setEditable(false);
        text.setFont(GUI.editorFont);
        // Setting the caret to 0 makes the view open at the first line of a long detail.
        text.setCaretPosition(0);
        JPanel content = new JPanel(new BorderLayout(0, 4));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        content.add(fields, BorderLayout.NORTH);
        content.add(new JScrollPane(text), BorderLayout.CENTER);
        setContentPane(content);
        setPreferredSize(new Dimension(700, 500));
        // pack applies the 700x500 preferred size, so the dialog opens at that size whatever the
        // length of the detail.
        pack();
        setLocationRelativeTo(owner);
    }

    private static JTextField readOnly(String value) {
        JTextField field = new JTextField(value);
        field.setEditable(false);
        return field;
    }

    public static void showDialog(Window owner, String name, String detail, String className, String castType) {
        new VariableViewDialog(owner, name, detail, className, castType).setVisible(true);
    }
}
