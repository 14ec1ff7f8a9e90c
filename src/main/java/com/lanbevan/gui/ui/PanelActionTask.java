/*
 * Runs one save, save-as, close or tab-selection request against a panel handler, as queued on the
 * thread pool by PanelHandlerRegistry.dispatchAction.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.script.IPanelHandler;

class PanelActionTask implements Runnable {
    final int action;
    final IPanelHandler panelHandler;
    final JToolPanel currentPanel;
    final PanelHandlerRegistry registry;

    PanelActionTask(PanelHandlerRegistry registry, int action, IPanelHandler panelHandler, JToolPanel currentPanel) {
        this.registry = registry;
        this.action = action;
        this.panelHandler = panelHandler;
        this.currentPanel = currentPanel;
    }

    public void run() {
        try {
            // Action codes are matched against the registry's constants 0 to 3; any other value
            // does nothing.
            if (action == PanelHandlerRegistry.saveAction) {
                panelHandler.onSave(currentPanel);
            }
            else if (action == PanelHandlerRegistry.saveAsAction) {
                panelHandler.onSaveAs(currentPanel);
            }
            else if (action == PanelHandlerRegistry.closeAction) {
                panelHandler.onClose(currentPanel);
            }
            else if (action == PanelHandlerRegistry.selectTabAction) {
                panelHandler.onSelectTab(currentPanel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
