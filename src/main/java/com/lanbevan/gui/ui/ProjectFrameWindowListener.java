/*
 * When a ProjectAwareFrame closes, removes its project listener from ProjectManager and disposes
 * it. windowClosed repeats the same steps, and any exception from dispose is ignored.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.ProjectManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProjectFrameWindowListener extends WindowAdapter {

    final ProjectAwareFrame frame;

    ProjectFrameWindowListener(ProjectAwareFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        ProjectManager.getInstance().removeListener(frame.mProjectUpdateListener);
        try {
            frame.dispose();
        } catch (Exception ex) {

        }
    }

    @Override
    public void windowClosed(WindowEvent evt) {
        this.windowClosing(evt);
    }
}
