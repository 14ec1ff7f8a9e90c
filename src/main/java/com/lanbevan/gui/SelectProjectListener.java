package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Project > Select Project: opens another workspace project, or makes a new one current.
 */
class SelectProjectListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        String name = ProjectSelectDialog.selectProject(ProjectManager.getCurrentProject().name, null);
        // a new project is already current when selectProject returns
        if (name != null && !name.equals(ProjectManager.getCurrentProject().name)) {
            ProjectManager.getInstance().openProjectByName(name);
        }
    }
}
