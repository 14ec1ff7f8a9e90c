/*
 * Appends Swing components to the end of a styled text pane by inserting a one-space run whose
 * attributes carry the component.
 */
package com.lanbevan.gui.ui;

import java.awt.Component;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

public class ComponentTextPane extends JTextPane {
    public void appendComponent(Component c) {
        // The pane's shared input attributes are cleared first, so the space carries only the
        // component and no leftover character style.
        MutableAttributeSet attrs = getInputAttributes();
        attrs.removeAttributes(attrs);
        StyleConstants.setComponent(attrs, c);
        insertText(" ", false);

        // Clearing again keeps the component attribute from reaching text typed or inserted later.
        attrs.removeAttributes(attrs);
    }

    // inserts the text at the end of the document using the current input attributes
    private void insertText(String text, boolean clear) {

        // appendComponent passes false for clear, so appending works even on a non-editable pane;
        // only a clearing insert gets the error feedback.
        if (clear && !isEditable()) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
        } else {
            final Document doc = getStyledDocument();
            if (doc != null) {
                try {
                    int length = getDocument().getLength();

                    boolean restoreText = saveComposedText(length);
                    int start = length;
                    int end = length;
                    // A copy is stored, so the later removeAttributes call on the live input
                    // attributes cannot change the inserted run.
                    AttributeSet attr = getInputAttributes().copyAttributes();
                    if (doc instanceof AbstractDocument) {
                        ((AbstractDocument) doc).replace(start, end - start, text, attr);
                    } else {
                        if (start != end) {
                            doc.remove(start, end - start);
                        }
                        if (text != null && text.length() > 0) {
                            doc.insertString(start, text, attr);
                        }
                    }
                    if (restoreText) {
                        restoreComposedText();
                    }
                } catch (BadLocationException e) {
                    UIManager.getLookAndFeel().provideErrorFeedback(this);
                }
            }
        }
    }
}
