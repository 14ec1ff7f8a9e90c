/*
 * Row header that draws 1-based line numbers for only the visible part of a text component. It
 * registers itself on the component's document in the constructor, so every edit recomputes its
 * width and repaints it. Its preferred height matches the text's, so it scrolls in step.
 */
package com.lanbevan.gui.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Row header of a scroll pane that shows the line numbers of a text component, at least
 * minDigits wide. With enabled false the numbers are drawn gray.
 */
public class LineNumberHeader extends JComponent implements DocumentListener {
    final JTextComponent text;
    final int minDigits;
    public boolean enabled = true;

    public LineNumberHeader(JTextComponent text, int minDigits) {
        this.text = text;
        this.minDigits = minDigits;
        setFont(text.getFont());
        text.getDocument().addDocumentListener(this);
    }

    /**
     * The default root element has one child per line, so an empty document still counts 1.
     */
    int lineCount() {
        return text.getDocument().getDefaultRootElement().getElementCount();
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(text.getFont());
        // Example: 1234 lines with minDigits 3 gives 4 digits, so the width is four widths of '0'
        // plus 8 pixels of padding.
        int digits = Math.max(minDigits, String.valueOf(lineCount()).length());
        return new Dimension(fm.charWidth('0') * digits + 8, text.getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        // Only the clip is filled, using the text's background when the header has none.
        g.setColor(getBackground() != null ? getBackground() : text.getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setFont(text.getFont());
        g.setColor(enabled ? text.getForeground() : Color.GRAY);
        FontMetrics fm = g.getFontMetrics();
        Element root = text.getDocument().getDefaultRootElement();
        // The first and last lines come from mapping the clip's top-left and bottom-left points to
        // document offsets.
        int first = root.getElementIndex(text.viewToModel2D(clip.getLocation()));
        int last = root.getElementIndex(text.viewToModel2D(new java.awt.Point(0, clip.y + clip.height)));
        for (int i = first; i <= last; i++) {
            try {
                Rectangle r = text.modelToView2D(root.getElement(i).getStartOffset()).getBounds();
                String n = String.valueOf(i + 1);
                // Numbers are right-aligned 4 pixels from the edge, with the baseline at the
                // line's bottom minus the descent.
                g.drawString(n, getWidth() - 4 - fm.stringWidth(n), r.y + r.height - fm.getDescent());
            } catch (BadLocationException e) {
                // Drawing stops at the first line whose offset cannot be mapped to a view
                // position.
                break;
            }
        }
    }

    void changed() {
        // revalidate is needed because the digit count, and so the width, can change.
        revalidate();
        repaint();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        changed();
    }
}
