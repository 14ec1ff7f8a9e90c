package com.lanbevan.gui.ui;

/**
 * Exposes a value only as a String; update() takes and returns nothing.
 */
public interface ValueSource {
    public void update();

    public String getValue();
}
