/*
 * Background task that imports one file and removes duplicates added after the previous highest
 * record id. It then either reloads the store or rebuilds the index from that id onward, reapplies
 * every view's filter, and queues startup scripts on the Swing event thread.
 */
package com.lanbevan.gui;

import javax.swing.SwingUtilities;

class SingleFileLoader implements Runnable {
	final LogCatStore owner;
	String fileName;
	boolean append;

	SingleFileLoader(final LogCatStore pOwner, final String nm, final boolean appnd) {
		owner = pOwner;
		fileName = nm;
		append = appnd;
	}

	public void run() {
	    final int fileid = owner.getOrCreateFileId(fileName);
        // Read after the file id is obtained and before the import starts.
        final int idOffset = owner.getMaxRecId();
        owner.importFileInternal(fileName,append,fileid);
		com.lanbevan.gui.ProgressDialog.setRebaseMode(true);
		owner.deleteDuplicates(idOffset);
        if (com.lanbevan.gui.AppSettings.autoRebaseAfterImportFile) {
            owner.reload(true);
		} else {
            owner.rebuildIndex(idOffset+1);
            owner.loadMaxIndex();
		}
        com.lanbevan.gui.ProgressDialog.dismiss();
        
        for(LogView v:owner.views) { // reapply each view's filter
            v.reapplyFilter(v.getLogWindow().owner);
        }
		SwingUtilities.invokeLater(new SingleFileDoneRunnable(this));
		owner.importing = false;
		owner.clearViewport();
	}
}
