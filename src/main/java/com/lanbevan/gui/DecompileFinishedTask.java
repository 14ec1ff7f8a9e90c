/*
 * Updates the source tree after output has been written for the node held by the listener, and
 * takes one of three routes. If the node's parent is the root, the output path joins the current
 * project, which is saved and reloaded; LocateAfterLoadListener then finds and selects the output
 * node. If baseName and the output file normalize to the same path, a new module node is inserted,
 * sorted, under the parent and located later on the event thread. Otherwise the tree is reloaded,
 * and any existing node for output is reset to unloaded and located.
 */
package com.lanbevan.gui;

import java.io.File;

import javax.swing.SwingUtilities;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TreeExpansionHelper;

class DecompileFinishedTask implements Runnable {

	final String output;
	final String baseName;
	final File outputFile;
	final DecompileListener listener;

	DecompileFinishedTask(DecompileListener listener, String output, String baseName, File outputFile) {
		this.listener = listener;
		this.output = output;
		this.baseName = baseName;
		this.outputFile = outputFile;
	}

	@Override
	public void run() {

		// If select root directory save to project..
		if (listener.treeNode.getParent().getParent() == null) {
			// Reached only when the node's parent has no parent, that is, when the parent is the
			// tree root.
			ProjectManager.getCurrentProject().addOrReplacePath(output);
			ProjectManager.getInstance().saveCurrentProject();
			LocateAfterLoadListener openAfterLoadListener = new LocateAfterLoadListener(this);
			listener.panel.reload(true, openAfterLoadListener);

		} else if (FileUtil.normalizePath(baseName).equals(FileUtil.normalizePath(outputFile.getAbsolutePath()))) {
			// Insert module selected.
			ItemNode<SourceNode> parent = (ItemNode<SourceNode>) listener.treeNode.getParent();

			SourceNode module = new SourceNode(listener.panel, outputFile.getName(), outputFile.getName(), true);

			module.addPath(outputFile.getAbsolutePath());

			// In favorite view, the module is inserted only if its parent is favored or
			// containsPathOrChild accepts its combined path against favoritePaths. That path is
			// the parent path, a separator and the module path, or just the module path when the
			// parent path is empty; otherwise run returns with the tree unchanged.
			if (listener.panel.showFavorite) {
				System.out.println(module.getFullPath());
				String s = parent.getItem().getFullPath();
				String f;
				if (s != null && !s.isEmpty()) {
					f = s + File.separator + module.getFullPath();
				} else {
					f = module.getFullPath();
				}
				if (!parent.getItem().isInFavor() && !TreeExpansionHelper.containsPathOrChild(f, AppConfig2.getInstance().favoritePaths)) {
					return;
				}
			}

			parent.getItem().addChildSorted(module);
			SwingUtilities.invokeLater(new LocateAndRefreshTask(this, module));
		} else {
			listener.panel.reload(true, new LocateAfterRefreshListener(this));

			// Otherwise force refresh selected.
			SourceNode targetNode = null;
			// The lookup gets output both bare and with a trailing separator, so either form of
			// the stored path can match.
			targetNode = listener.panel.rootNode.findNodeByPath(output, output + File.separator);
			if (targetNode != null) {
				// locate targetNode found in root node
				SourceNode node = targetNode;
				// A node already marked loaded has its flag cleared and its children collapsed
				// before it is located; a node not yet loaded is located as it is.
				if (node.loaded) {
					node.loaded = false;
					node.setChildCollapse();
				}
				SwingUtilities.invokeLater(new LocateCollapsedNodeTask(this, node));
			}
		}
	}

}
