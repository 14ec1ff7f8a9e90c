/*
 * When a project closes, queues a ProjectRefreshTask on the Swing event thread to rebuild the
 * browser root; any exception from queuing is swallowed, and opening a project does nothing.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.ProjectListener;

class ProjectChangeListener implements ProjectListener {
	final ClassBrowser owner;
	ProjectChangeListener(ClassBrowser owner) {
		this.owner = owner;
	}
	@Override
	public void onCloseProject(java.lang.String projectName) {
        try {
            javax.swing.SwingUtilities.invokeLater(new ProjectRefreshTask(this));
        } catch(java.lang.Exception e) {
        }
	}

	@Override
	public void onOpenProject(java.lang.String projectName) {
	}
}
