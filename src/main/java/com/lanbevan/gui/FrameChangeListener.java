package com.lanbevan.gui;

/**
 * Told when the current thread or its selected frame changes.
 */
public interface FrameChangeListener {

    void frameChanged(FrameChangeEvent event);
}
