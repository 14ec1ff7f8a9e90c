/*
 * When source paths change, refreshes the panel's class-path lookup, switches to file mode if
 * indexing is idle and the lookup is non-empty, then rebuilds the root node.
 */
package com.lanbevan.gui;

class SourcePathChangeListener implements Listener {
	final SourceTreePanel owner;

	SourcePathChangeListener(SourceTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(SourcePathChangeEvent e) {
		owner.fileLookup = owner.sourceManager.getClassPath();
		
		System.out.println("sourcepathChanged:" + !owner.fileLookup.isEmpty());
		if (SourceIndex.indexing == false && !owner.fileLookup.isEmpty()) {
			owner.mode = SourceTreePanel.MODE_FILE;
			owner.modeBox.setSelectedIndex(1);
		}
		owner.rootNode = owner.createRootNode(SourceTreePanel.ROOT_NAME);
		owner.tree.setupDateNode(owner.rootNode);
	}
}
