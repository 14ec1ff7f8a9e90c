/*
 * Paints a highlight as a two-pixel double underline under the text rather than a filled box, in
 * the given color, or in the text component's selection color when the color is null.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

class SelectionHighlightPainter extends LayeredHighlighter.LayerPainter {
	protected Color color;

	public SelectionHighlightPainter(Color color) {
		this.color = color;
	}

	/**
	 * Draws nothing; all highlight drawing is done in paintLayer.
	 */
	public void paint(Graphics g, int start, int end, Shape bounds,
			JTextComponent c) {
	}

	public Shape paintLayer(Graphics g, int l, int u, Shape bounds,
			JTextComponent c, View view) {
		g.setColor(color == null ? c.getSelectionColor() : color);
		Rectangle a = null;

		// When the range covers the whole view, the supplied bounds are used as they are;
		// otherwise modelToView measures just the highlighted span.
		if (l == view.getStartOffset() && u == view.getEndOffset()) {
			if (bounds instanceof Rectangle) {
				a = (Rectangle) bounds;
			} else {
				a = bounds.getBounds();
			}
		} else {
			try {
				Shape shape = view.modelToView(l, Position.Bias.Forward, u,
						Position.Bias.Backward, bounds);
				a = (shape instanceof Rectangle) ? (Rectangle) shape
						: shape.getBounds();
			} catch (BadLocationException e) {
				// Offsets outside the view paint nothing and return null.
				return null;
			}
		}

		FontMetrics fmetrics = c.getFontMetrics(c.getFont());
		// Puts the first line one pixel below the text bottom minus the font descent; for example
		// y 20, height 16 and descent 4 give lines at 33 and 34.
		int lineY = a.y + a.height - fmetrics.getDescent() + 1;

		g.drawLine(a.x, lineY, a.x + a.width, lineY);
		lineY++;
		g.drawLine(a.x, lineY, a.x + a.width, lineY);
		return a;
	}
}
