/*
 * Shows one or two icons on the left beside a read-only text pane, and switches the pane to HTML
 * rendering once any text containing a "<" is set.
 */
package com.lanbevan.gui.ui;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

// a simple panel consisting of optional icons and non-editable text
public class LabeledTextPanel extends JPanel {
    protected JTextPane textPane = null;
    protected JLabel iconLabel = null;
    protected JLabel secondaryIconLabel = null;
    /**
     * After the first text containing "<", the pane stays in HTML mode, so later plain text is
     * parsed as HTML too.
     */
    boolean htmlEnabled = false;

    public LabeledTextPanel() {
        this(false, false);
    }

    public LabeledTextPanel(boolean hasSecondaryIcon) {
        this(hasSecondaryIcon, false);
    }

    public LabeledTextPanel(boolean hasSecondaryIcon, boolean centerText) {
        setLayout(new BorderLayout());
        this.iconLabel = new JLabel();

        // The secondary icon label exists only in this layout; otherwise setSecondaryIcon does
        // nothing.
        if (hasSecondaryIcon) {
            this.secondaryIconLabel = new JLabel();
            JPanel bit = new JPanel(new BorderLayout(0, 0));
            bit.setOpaque(false);
            bit.add(iconLabel, BorderLayout.WEST);
            bit.add(secondaryIconLabel, BorderLayout.EAST);
            add(bit, BorderLayout.WEST);
        } else {
            add(iconLabel, BorderLayout.WEST);
        }
        this.textPane = new JTextPane();
        textPane.setEditable(false);
        // In the center the text fills the remaining width; on the east side it keeps its
        // preferred width against the right edge.
        if (centerText) {
            add(textPane, BorderLayout.CENTER);
        } else {
            add(textPane, BorderLayout.EAST);
        }

        // Makes the pane draw its text with its own font and foreground instead of the document
        // defaults.
        textPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        setOpaque(false);
    }

    public void setText(String text) {
        // text must not be null, since indexOf is called on it.
        if ((!htmlEnabled) && (text.indexOf("<") >= 0)) {
            textPane.setContentType("text/html");
            htmlEnabled = true;
        }
        textPane.setText(text);

    }

    public void setIcon(Icon icon) {
        this.iconLabel.setIcon(icon);
    }

    public void setSecondaryIcon(Icon icon) {
        if (null != secondaryIconLabel) {
            this.secondaryIconLabel.setIcon(icon);
        }
    }

}
