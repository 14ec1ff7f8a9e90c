/*
 * A JFrame that, while AppSettings.enhanceDialog is on, follows ProjectManager: closing a project
 * disposes it, and closing the frame unregisters it.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.ProjectListener;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.utils.WindowUtils;

import javax.swing.JFrame;

public class ProjectAwareFrame extends JFrame {

    ProjectListener mProjectUpdateListener = null;

    public ProjectAwareFrame() {
        // With enhanceDialog off, nothing is registered and mProjectUpdateListener stays null.
        if (AppSettings.enhanceDialog == false) {
            return;
        }
        mProjectUpdateListener = new ProjectListenerAdapter(this);
        ProjectManager.getInstance().addListener(mProjectUpdateListener);
        this.addWindowListener(new ProjectFrameWindowListener(this));
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // With enhanceDialog off, an always-on-top frame is passed to WindowUtils.hideWindow right
        // after being shown.
        if (AppSettings.enhanceDialog == false) {
            if (this.isAlwaysOnTop()) {
                WindowUtils.hideWindow(this);
            }
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onOpenProject(String projectDir) {
    }

    protected void onCloseProject(String projectDir) {
        this.dispose();
    }

}
