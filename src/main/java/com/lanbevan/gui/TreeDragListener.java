package com.lanbevan.gui;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.lanbevan.gui.tree.ItemNode;

class TreeDragListener implements DragGestureListener {

	final SourceTreePanel owner;

	TreeDragListener(SourceTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent event) {

		JTree tree = (JTree) event.getComponent();
		StringBuilder sb = new StringBuilder();
		for (int row : tree.getSelectionRows()) {
			TreePath path = tree.getPathForRow(row);
			ItemNode you = (ItemNode) path.getLastPathComponent();
			if (((SourceNode) you.getItem()).paths != null) {
				for (String aliasPath : ((SourceNode) you.getItem()).paths) {
					String realFilePath = aliasPath;
					// A path containing "??" is resolved through DecompilerRegistry: mode 2 gives
					// getRealPath, any other mode gives archivePath.
					if (realFilePath.contains("??")) {
						DecompilerRegistry f = new DecompilerRegistry(realFilePath);
						if (f.mode == 2) {
							realFilePath = f.getRealPath();
						} else {
							realFilePath = f.archivePath;
						}
					}
					// The separator goes only between entries, across all rows, so two files give
					// "x; y".
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(realFilePath);
				}
			} else {
				String dirPath = ((SourceNode) you.getItem()).getFullPath();
				File files[] = owner.fileLookup.findFiles(dirPath).toArray(new File[0]);
				for (File file : files) {
					String realFilePath;
					if (file instanceof DecompilerRegistry) {
						DecompilerRegistry f = (DecompilerRegistry) file;
						if (f.mode == 2) {
							realFilePath = f.getRealPath();
						} else {
							realFilePath = f.archivePath;
						}
					} else {
						realFilePath = file.getAbsolutePath();
					}
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(realFilePath);
				}
			}
		}
		// Set before startDrag so the flag is already raised during the drag; the end listener
		// resets it.
		owner.pendingRefresh = true;
		event.startDrag(DragSource.DefaultCopyDrop, new StringSelection(sb.toString()), new TreeDragEndListener(this));
	}
}
