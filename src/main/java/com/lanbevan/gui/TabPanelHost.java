/*
 * Contract for a tab panel that accepts text and exposes its Swing component.
 */
package com.lanbevan.gui;

import java.awt.Component;

public interface TabPanelHost {
    void setText(String text);

    Component getComponent();
}
