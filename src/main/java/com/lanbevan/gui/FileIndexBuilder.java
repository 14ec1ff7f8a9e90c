/*
 * Background task that imports a list of log files into the owner's store. It then removes
 * duplicate records, rebuilds or reloads the index, optionally opens one filtered view per
 * imported file, and reapplies every view's filter. At the end it dismisses the progress dialog,
 * clears the importing flag and queues startup scripts on the Swing event thread through
 * IndexDoneRunnable.
 */
package com.lanbevan.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.SwingUtilities;

class FileIndexBuilder implements Runnable {
	final LogCatStore owner;
	ArrayList<String> files;
	int tableRows;
	boolean append;
	boolean showLogView;

	/**
	 * The list arrives raw; each element must be a String, or the loop in run throws
	 * ClassCastException.
	 */
	FileIndexBuilder(final LogCatStore pOwner, final ArrayList a, final boolean appnd, final boolean showLog) {
		owner = pOwner;
		files = a;
		tableRows = this.tableRows;
		append = appnd;
		showLogView = showLog;
	}

	public void run() {
	    HashMap<Integer,String> fileNames = new HashMap<Integer,String>();
	    final long startt = System.currentTimeMillis();
		long endt;
        // Highest record id before the import. Duplicates are removed and the index is rebuilt
        // relative to it, for example from id 501 when it was 500.
        final int  idOffset = owner.getMaxRecId();
        for(String file:files) {
            int fileid = owner.getOrCreateFileId(file);
            owner.importFileInternal(file,append,fileid);
            fileNames.put(fileid, file);
            // Cancelling stops the loop before the next file, and the files already imported still
            // go through the steps below.
            if(owner.loadCancelled) break;
        }

        if (com.lanbevan.gui.AppSettings.autoRebaseAfterImportFile) {
		    owner.recreateIndexTable();
		}
		endt = System.currentTimeMillis();
		com.lanbevan.gui.ProgressDialog.setRebaseMode(true);
		// Elapsed time is printed in whole seconds, truncated.
		System.out.println("build index table:" + String.valueOf((endt - startt) / 1000));
        owner.deleteDuplicates(idOffset);

        if (com.lanbevan.gui.AppSettings.autoRebaseAfterImportFile) {
            owner.reload(true);
        } else {
            owner.rebuildIndex(idOffset+1);
            owner.loadMaxIndex();
        }
        owner.clearViewport();
        LogView lv = null;
        if(showLogView) {
            com.lanbevan.gui.ProgressDialog.showStatusAndWait(com.lanbevan.gui.GUI.getString("str_show_logview"));
            Set<Integer> fids = fileNames.keySet();
            for(Integer fileId:fids) {
                File f = new File(fileNames.get(fileId));
                String suggestedName = "[" + f.getName() + "]";
                lv = owner.logWindow.openFilteredLog("fileid="+String.valueOf(fileId),suggestedName, true, false, owner.logWindow.isEmbeddedInMainWindow());
            }
        }
        
        for(LogView v:owner.views) {
            v.reapplyFilter(v.getLogWindow().owner);
        }
        
		com.lanbevan.gui.ProgressDialog.dismiss();
		owner.importing = false;

		SwingUtilities.invokeLater(new IndexDoneRunnable(this));
	}

}
