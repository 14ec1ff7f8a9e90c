/*
 * Asks the user to confirm adding a library path. On confirmation it stores the path in the
 * current project, saves the project and reloads the source tree.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.MessageDialog;

final class AddLibPathTask implements Runnable {
	final String path;

	AddLibPathTask(String path) {
		this.path = path;
	}

	@Override
	public void run() {
		int confirm = MessageDialog.showConfirm(
				GUI.instance,
				GUI.getString("str_add_lib_path"),
				GUI.getString("str_confirm"),
				0,
				3);
		// Only a result of 0 goes on to change the project; any other result returns before
		// anything is stored or saved.
		if (confirm != 0)
			return;
		ProjectManager.getCurrentProject().addOrReplacePath(this.path);
		ProjectManager.getInstance().saveCurrentProject();
		GUI.instance.sourceTree.reload(true, null);
	}
}
