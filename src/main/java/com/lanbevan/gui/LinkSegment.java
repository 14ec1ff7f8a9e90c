package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Document range of the hidden text behind a component shown in the console, so a text search can
 * find and mark the component.
 */
public class LinkSegment {
    int start;
    final int length;
    final Component comp;
    Border savedBorder = null;
    boolean active = false;

    LinkSegment(int start, int length, Component comp) {
        this.start = start;
        this.length = length;
        this.comp = comp;
    }

    /**
     * Marks the component as the current search match.
     */
    void activate() {
        if (!active && comp instanceof JComponent) {
            JComponent c = (JComponent) comp;
            savedBorder = c.getBorder();
            c.setBorder(BorderFactory.createLineBorder(Color.red));
            c.scrollRectToVisible(new Rectangle(0, 0, c.getWidth(), c.getHeight()));
            active = true;
        }
    }

    void deactivate() {
        if (active && comp instanceof JComponent) {
            ((JComponent) comp).setBorder(savedBorder);
            active = false;
        }
    }
}
