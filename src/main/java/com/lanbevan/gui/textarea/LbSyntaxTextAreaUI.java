/*
 * Uses the program's SyntaxView when line wrap is off. Before the stock highlights, it paints the
 * document's coloured bands and then the debug line, so each later fill covers the earlier ones.
 * Both come from fields of the program's RSyntaxDocument, and any other document type gets only
 * the stock highlights.
 */
package com.lanbevan.gui.textarea;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.View;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaUI;

import com.lanbevan.gui.ThemeColors;

/**
 * Paints the document's coloured line bands and the current debug line under the text.
 */
public class LbSyntaxTextAreaUI extends RSyntaxTextAreaUI {

    public LbSyntaxTextAreaUI(JComponent rSyntaxTextArea) {
        super(rSyntaxTextArea);
    }

    @Override
    public View create(Element elem) {
        // With line wrap on, the library's own view is kept.
        if (textArea.getLineWrap()) {
            return super.create(elem);
        }
        return new SyntaxView(elem);
    }

    @Override
    protected void paintLineHighlights(Graphics g) {
        if (textArea.getDocument() instanceof RSyntaxDocument) {
            RSyntaxDocument doc = (RSyntaxDocument)textArea.getDocument();
            Rectangle visible = textArea.getVisibleRect();
            int lineHeight = textArea.getLineHeight();
            try {
                List<int[]> ranges = doc.mMarkRange;
                if (ranges != null) {
                    for (int[] range : ranges) {
                        int y1 = yForLine(range[0]);
                        int y2 = yForLine(range[1]);
                        if (y1 < 0 || y2 < 0) {
                            continue; // folded away
                        }
                        // The true flag keeps the alpha byte of range[2], so a band can be
                        // translucent.
                        g.setColor(new Color(range[2], true));
                        // The height spans from the top of the first line to the bottom of the
                        // last: a band from y 48 to y 80 with 16-pixel lines is 48 pixels high,
                        // covering three lines.
                        g.fillRect(visible.x, y1, visible.width, y2 - y1 + lineHeight);
                    }
                }
                // The upper bound accepts the offset just past the last character, which still
                // lies on the last line.
                if (doc.mDebugPos >= 0 && doc.mDebugPos <= doc.getLength() && ThemeColors.debugLineColor != null) {
                    int y = yForLineContaining(doc.mDebugPos);
                    if (y >= 0) {
                        g.setColor(ThemeColors.debugLineColor);
                        g.fillRect(visible.x, y, visible.width, lineHeight);
                    }
                }
            } catch (BadLocationException e) {
                // the document changed under the ranges; they are rebuilt on the next change
            }
        }
        // Called after the bands, so the stock current-line highlight is drawn on top of them.
        super.paintLineHighlights(g);
    }
}
