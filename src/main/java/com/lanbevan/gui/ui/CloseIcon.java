/*
 * Paints a black cross inside a square frame, in a 16x16 slot, then draws an optional wrapped icon
 * to its right. Each paint records its position so getBounds can report where the cross sits.
 */
package com.lanbevan.gui.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

class CloseIcon implements Icon {
    private int x;
    private int y;

    private int width;
    private int height;

    private Icon icon;

    public CloseIcon(Icon aIcon) {
        icon = aIcon;

        width = 16;
        height = 16;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // These are saved before y is shifted, so getBounds reports the unshifted top of the slot.
        this.x = x;
        this.y = y;

        // Draw the cross
        y = y + 2;
        // Restoring the caller's colour afterwards leaves later painting with this Graphics
        // unchanged.
        Color oldColor = g.getColor();
        g.setColor(Color.black);
        g.drawLine(x + 1, y, x + 12, y);
        g.drawLine(x + 1, y + 13, x + 12, y + 13);
        g.drawLine(x, y + 1, x, y + 12);
        g.drawLine(x + 13, y + 1, x + 13, y + 12);
        g.drawLine(x + 3, y + 3, x + 10, y + 10);
        g.drawLine(x + 3, y + 4, x + 9, y + 10);
        g.drawLine(x + 4, y + 3, x + 10, y + 9);
        g.drawLine(x + 10, y + 3, x + 3, y + 10);
        g.drawLine(x + 10, y + 4, x + 4, y + 10);
        g.drawLine(x + 9, y + 3, x + 3, y + 9);
        g.setColor(oldColor);

        // Draw icon if exist
        if (icon != null) {
            // The wrapped icon starts at x + 16, just past the cross slot, and uses the shifted y.
            icon.paintIcon(c, g, x + width, y);
        }
    }

    @Override
    public int getIconWidth() {
        // Example: a wrapped icon 20 pixels wide gives 16 + 20 = 36.
        return width + ((icon != null) ? icon.getIconWidth() : 0);
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }
}
