/*
 * Handles a release on the add-library menu item. It first records the titles along the path of
 * the lead-selected row, without the root's own title. It then asks the panel's source index to
 * add the file asynchronously, passing an AddLibraryRefreshListener that reloads the tree and
 * selects that row again.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

import com.lanbevan.gui.tree.ItemNode;

class AddLibraryListener extends MouseAdapter {
	final String filePath;
	final SourceTreePanel panel;

	AddLibraryListener(SourceTreePanel panel, String filePath) {
		this.panel = panel;
		this.filePath = filePath;
	}

	public void mouseReleased(MouseEvent me) {
		if (filePath != null) {
			ArrayList<String> indexPaths = new ArrayList();
			TreePath path = panel.tree.getPathForRow(panel.tree.getLeadSelectionRow());
			if (path != null) {
				ItemNode tn = (ItemNode) path.getLastPathComponent();
				// The titles are put in root-first order, so removing index 0 drops the root; with
				// no lead row, indexPaths stays empty and the later reselect step does nothing.
				tn.prependTitles(indexPaths);
				// Remove root node itself
				if (indexPaths.size() > 0) {
					indexPaths.remove(0);
				}
			}

			panel.sourceManager.addSourceAsync(filePath, true, new AddLibraryRefreshListener(this, indexPaths));
		}
	}

}
