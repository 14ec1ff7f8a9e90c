package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;

/**
 * An editor-area tab filled by a panel handler (browser and plug-in pages) for the URL it was
 * opened with. Save, save as and close are handed to the handler through PanelHandlerRegistry.
 */
public class JToolPanel extends JPanel {

    public String mFilePath;

    /** whether the panel's URL goes into the navigation history */
    public boolean saveHistory = true;

    public JToolPanel(String url) {
        super(new BorderLayout());
        mFilePath = url;
    }

    /**
     * Renames the panel's editor tab.
     */
    public void setTabTitle(String title) {
        for (Map.Entry<String, JToolPanel> e : GUI.toolPanels.entrySet()) {
            if (e.getValue() == this) {
                GUI.renameTab(e.getKey(), title);
                return;
            }
        }
    }

    public void setSaveHistroy(boolean save) {
        saveHistory = save;
    }

    /**
     * The tab was closed: the handler releases what it holds.
     */
    public void onClose() {
        PanelHandlerRegistry.getInstance().dispatchAction(this, PanelHandlerRegistry.closeAction);
    }
}
