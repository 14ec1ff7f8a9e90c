/*
 * Label UI that lays a label out as if it were horizontal and paints it rotated a quarter turn:
 * clockwise, text reads top to bottom; counter-clockwise, bottom to top. The preferred size swaps
 * width and height, and paint computes the layout in rotated coordinates before rotating the
 * graphics. The layout rectangles and insets are static and shared by every instance, so paint
 * calls must never overlap.
 */
package com.lanbevan.gui.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

public class VerticalLabelUI extends BasicLabelUI {
    static {
        // Sets the inherited static labelUI to a counter-clockwise instance; getInstance returns a
        // separate clockwise one.
        labelUI = new VerticalLabelUI(false);
        iconRect = new Rectangle();
        textRect = new Rectangle();
        viewRect = new Rectangle();
        cachedInsets = new Insets(0, 0, 0, 0);
    }

    protected boolean clockwise;

    private static Rectangle iconRect;
    private static Rectangle textRect;
    private static Rectangle viewRect;
    private static Insets cachedInsets;

    static VerticalLabelUI instance;

    static {
        instance = new VerticalLabelUI(true);
    }

    public static VerticalLabelUI getInstance() {
        return instance;
    }

    public VerticalLabelUI(boolean clockwise) {
        super();
        this.clockwise = clockwise;
    }

    public Dimension getPreferredSize(JComponent c) {
        Dimension dim = super.getPreferredSize(c);
        // A label that prefers 80 by 16 horizontally asks for 16 by 80.
        return new Dimension(dim.height, dim.width);
    }

    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        // The shared insets object is refilled on each paint rather than allocated anew.
        cachedInsets = c.getInsets(cachedInsets);

        viewRect.x = cachedInsets.left;
        viewRect.y = cachedInsets.top;

        // In rotated space the origin comes from the insets on the side where layout x and y start.
        viewRect.x = clockwise ? cachedInsets.top : cachedInsets.bottom;
        viewRect.y = clockwise ? cachedInsets.right : cachedInsets.left;

        // Width and height are swapped for layout, so a 20 by 100 component with no insets gives a
        // 100 by 20 view.
        viewRect.height = c.getWidth() - (cachedInsets.left + cachedInsets.right);
        viewRect.width = c.getHeight() - (cachedInsets.top + cachedInsets.bottom);

        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        String clippedText = layoutCL(label, fm, text, icon, viewRect, iconRect, textRect);

        // Perform painting in graphics
        Graphics2D g2 = (Graphics2D) g;
        AffineTransform tr = g2.getTransform();

        if (clockwise) {
            // Rotating then translating maps layout point (x, y) to (width - y, x), which puts the
            // layout origin at the top-right corner.
            g2.rotate(Math.PI / 2);
            g2.translate(0, -c.getWidth());
        }
        else {
            // Here (x, y) maps to (y, height - x), which puts the layout origin at the bottom-left
            // corner.
            g2.rotate(-Math.PI / 2);
            g2.translate(-c.getHeight(), 0);
        }

        if (icon != null) {
            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        if (text != null) {
            int x = textRect.x;
            // Text is drawn from its baseline, one ascent below the top of the text rectangle.
            int y = textRect.y + fm.getAscent();
            if (label.isEnabled()) {
                paintEnabledText(label, g, clippedText, x, y);
            }
            else {
                paintDisabledText(label, g, clippedText, x, y);
            }
        }

        // Restoring the saved transform keeps the rotation from affecting anything painted with
        // this graphics object afterwards.
        g2.setTransform(tr);
    }
}
