/*
 * Handles a release on the delete menu item. It asks for confirmation, with the file name put in
 * place of %s in the str_delete_msg text, then deletes the file or directory recursively from
 * disk. It then removes the node's path from the favorites if it is favored, and unloads archive
 * paths from the source index. Finally it removes the path from the current project, detaches the
 * node from its parent and repaints the tree. A null path or any answer other than yes leaves
 * everything unchanged.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.TreeNodeBase;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TreeExpansionHelper;

class DeleteItemListener extends MouseAdapter {

	final String filePath;
	final ItemNode treeNode;
	final SourceTreePanel panel;

	DeleteItemListener(SourceTreePanel panel, String filePath, ItemNode treeNode) {
		this.panel = panel;
		this.filePath = filePath;
		this.treeNode = treeNode;
	}

	public void mouseReleased(MouseEvent me) {
		if (filePath != null) {
			String delete_msg = GUI.getString("str_delete_msg");
			// String.replace swaps every %s, so a message with two %s shows the name twice.
			delete_msg = delete_msg.replace("%s", new File(filePath).getName());
			int option = OptionDialogs.showConfirmDialog(GUI.instance, delete_msg, GUI.getString("str_confirm"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (option == JOptionPane.YES_OPTION) {
				FileUtil.deleteRecursively(new File(filePath));

				// The favorite entry is removed by the node's full path, not by the disk path that
				// was just deleted.
				if (((SourceNode) treeNode.getItem()).isFavor()) {
					TreeExpansionHelper.removePath(((SourceNode) treeNode.getItem()).getFullPath(),
							AppConfig2.getInstance().favoritePaths);
				}
				// Remove loaded source file
				if (DecompilerRegistry.isArchivePath(filePath)) {
					// Archives are removed both as a loaded source file and as a source path;
					// plain files and directories skip both calls.
					panel.sourceManager.removeSourceFile(filePath);
					panel.sourceManager.removeSourcePath(filePath);
				}
				// The project is saved only when removePath reports that the path was actually
				// present.
				if (ProjectManager.getCurrentProject().removePath(filePath)) {
					ProjectManager.getInstance().saveCurrentProject();
				}
				((SourceNode) treeNode.getItem()).parent().removeChild((TreeNodeBase) treeNode.getItem());

				// updateUI repaints after the node was removed from the data node directly.
				panel.tree.updateUI();

			}
		}
	}
}
