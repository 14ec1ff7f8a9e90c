/*
 * Forwards ProjectListener open and close calls to the matching protected hooks of a
 * ProjectAwareFrame, passing the directory unchanged.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.ProjectListener;

class ProjectListenerAdapter implements ProjectListener {

    final ProjectAwareFrame frame;

    ProjectListenerAdapter(ProjectAwareFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onCloseProject(String dir) {
        frame.onCloseProject(dir);
    }

    @Override
    public void onOpenProject(String dir) {
        frame.onOpenProject(dir);
    }

}
