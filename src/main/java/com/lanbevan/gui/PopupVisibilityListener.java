/*
 * When the LogViewer popup menu is about to hide, sets canScroll back to true, which turns hover
 * effects on stack-line labels on again; show and cancel events do nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupVisibilityListener implements PopupMenuListener {
    final LogViewer owner;

    PopupVisibilityListener(LogViewer logViewer) {

        this.owner = logViewer;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {

        this.owner.canScroll = true;
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
    }
}
