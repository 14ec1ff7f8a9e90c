/*
 * Drop target for the source tree. After a yes/no confirmation, dropped files are added as project
 * source paths, the project is saved and the tree is reloaded.
 */
package com.lanbevan.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;

class SourceTreeDropHandler extends DropTargetAdapter {
	final SourceTreePanel owner;

	SourceTreeDropHandler(SourceTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		try {
			if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				// Declining still completes the drop as successful without accepting it, and no
				// path is added.
				if (OptionDialogs.showConfirmDialog(owner.tree, GUI.getString("str_add_src_path"),
						GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					dtde.dropComplete(true);
					return;
				}
				// The drop must be accepted before the transfer data is read.
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				@SuppressWarnings("unchecked")
				List<File> list = (List<File>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				for (File file : list) {
					ProjectManager.getCurrentProject().addOrReplacePath(file.getAbsolutePath());
				}
				dtde.dropComplete(true);
				// The project is saved only after every path is added, and then the tree reloads
				// to show them.
				ProjectManager.getInstance().saveCurrentProject();
				owner.reload(true, null);

			} else {
				// Drops that carry no file list, such as plain text, are refused.
				dtde.rejectDrop();
			}
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
