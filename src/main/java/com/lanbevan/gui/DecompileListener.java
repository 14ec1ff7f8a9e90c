package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.ui.OptionDialogs;

class DecompileListener extends MouseAdapter {

	final String filePath;
	final ItemNode treeNode;
	final SourceTreePanel panel;

	DecompileListener(SourceTreePanel panel, String filePath, ItemNode treeNode) {
		this.panel = panel;
		this.filePath = filePath;
		this.treeNode = treeNode;
	}

	public void mouseReleased(MouseEvent me) {
		String baseName = null;
		if (filePath.contains(".")) {
			baseName = filePath.substring(0, filePath.lastIndexOf(".")) + "_decompile";
		} else {
			baseName = filePath + "_decompile";
		}

		// null means the dialog was cancelled.
		String output = PathSelectDialog.chooseOutputPath(filePath, baseName);

		if (output != null) {

			File outputFile = new File(output);
			if (outputFile.exists()) {
				int option = OptionDialogs.showConfirmDialog(GUI.instance, GUI.getString("str_decompile_msg"),
						GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (option != JOptionPane.YES_OPTION) {
					return;
				}
				// Only an existing regular file is removed. An existing directory is kept and used
				// as the target.
				if (new File(output).isFile()) {
					new File(output).delete();
				}
			}

			// The finished task reads panel and treeNode through this listener, and compares
			// baseName with the output to choose how the tree is updated.
			DecompilerRegistry.decompileAsync(filePath, output, new DecompileFinishedTask(this, output, baseName, outputFile));
		}
	}

}
