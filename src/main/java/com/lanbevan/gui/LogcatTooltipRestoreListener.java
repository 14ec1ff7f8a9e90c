/*
 * Popup menu listener that sets the shared static LogCatWindow.tooltipsDisabled flag back to false
 * when a popup is cancelled or hidden.
 */
package com.lanbevan.gui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Re-enables table tooltips when a popup is cancelled or hidden.
 */
final class LogcatTooltipRestoreListener implements PopupMenuListener {
    LogcatTooltipRestoreListener() {
    }

    @Override
    public void popupMenuCanceled(final PopupMenuEvent e) {
        LogCatWindow.tooltipsDisabled = false;
    }

    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
        LogCatWindow.tooltipsDisabled = false;
    }

    /**
     * Left empty, so showing a popup leaves the flag as it is.
     */
    @Override
    public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
    }
}
