/*
 * A Metal tabbed-pane look that halves each tab's computed width and keeps its height. For
 * example, a 121-pixel tab becomes 60 pixels, because integer division drops the odd pixel.
 */
package com.lanbevan.gui;

import java.awt.FontMetrics;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Make compacted tab pane.
 */
class CompactTabbedPaneUI extends MetalTabbedPaneUI
{
    final TabPaneUiInstaller owner;
    CompactTabbedPaneUI(TabPaneUiInstaller owner) {
        this.owner = owner;
    }
    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        return super.calculateTabWidth(tabPlacement, tabIndex,
                metrics)/2;
    }

    @Override
    protected int calculateTabHeight(int tabPlacement,
            int tabIndex, int fontHeight) {
        return super.calculateTabHeight(tabPlacement,
                tabIndex, fontHeight);
    }
}
