/*
 * Handles a release on the remove-library item. It walks every selected row whose node has paths
 * and takes the first path. That path is unloaded from the source index, removed from the current
 * project, which is saved each time, and removed as a source path. If at least one row had paths,
 * the panel is reloaded with TreeSelectListener, which uses list to select a row again.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

import com.lanbevan.gui.tree.ItemNode;

class RemoveLibraryListener extends MouseAdapter {
	final ArrayList paths;
	final SourceTreePanel panel;
	/**
	 * Titles of the lead row without the root; TreeSelectListener selects it again after the reload.
	 */
	ArrayList<String> list = new ArrayList<String>();

	RemoveLibraryListener(SourceTreePanel panel, ArrayList paths) {
		this.panel = panel;
		this.paths = paths;
	}

	public void mouseReleased(MouseEvent me) {
		boolean changed = false;

		for (TreePath selectedPath : panel.tree.getSelectionPaths()) {
			ItemNode selectedNode = (ItemNode) selectedPath.getLastPathComponent();

			if (((SourceNode) selectedNode.getItem()).paths != null) {
				String filePath = ((SourceNode) selectedNode.getItem()).paths.get(0);
				panel.sourceManager.removeSourceFile(filePath);
				ProjectManager.getCurrentProject().removePath(filePath);
				ProjectManager.getInstance().saveCurrentProject();

				ArrayList<String> indexPaths = new ArrayList();
				// The lead row is read inside the loop, so every matching row computes the same
				// titles; list keeps its old value when no row leads.
				TreePath path = panel.tree.getPathForRow(panel.tree.getLeadSelectionRow());

				if (path != null) {
					ItemNode tn = (ItemNode) path.getLastPathComponent();
					tn.prependTitles(indexPaths);
					// Remove root node itself
					if (indexPaths.size() > 0) {
						indexPaths.remove(0);
					}
					list = indexPaths;
				}
				panel.sourceManager.removeSourcePath(filePath);
				changed = true;
			}
		}

		// Rows without paths are skipped, so selecting only such rows triggers no reload.
		if (changed) {
			panel.reload(true, new TreeSelectListener(this));
		}
	}

}
