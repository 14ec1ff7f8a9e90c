package com.lanbevan.gui.ui;

import java.awt.Color;

/**
 * A run of console text with its style; null color keeps the pane's foreground.
 */
public class TextSegment {
    public String text;
    public Color color = null;
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;

    public TextSegment(String text) {
        this.text = text;
    }
}
