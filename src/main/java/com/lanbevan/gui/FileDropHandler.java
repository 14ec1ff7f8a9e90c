/*
 * Handles files dropped onto the log window. Folders go to the toolbar's importFilesFromFolder,
 * and files ending in .mv.db, .trace.db or .cfg.db or carrying a code-file extension are opened by
 * GUI.openDroppedFile. Remaining files are listed in a FileSelectDialog, and the names checked
 * there are imported through the parser with the dialog's line-number setting. An accepted drop
 * ends with dropComplete, false only when an exception is caught.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.WindowUtils;

class FileDropHandler extends DropTargetAdapter {

    final LogCatWindow table;

    FileDropHandler(final LogCatWindow table2) {
        this.table = table2;
    }

    @Override
    public void drop(final DropTargetDropEvent dtde) {
        try {
            // Extensions are put in a set for constant-time lookup; entries must be lower case to
            // match the lowered names below.
            final String[] filteredFiles = FileUtil.getCodeFileTypes();
            final HashSet<String> filterSet = new HashSet<String>();
            filterSet.addAll(Arrays.asList(filteredFiles));

            String fileName;
            if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // Accepted before the data is read, as drag-and-drop requires before
                // getTransferData.
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List<File> droppedFiles = (List<File>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);

                String root = null;
                final ArrayList<String> files = new ArrayList<String>();
                for (final File f : droppedFiles) {
                    if (f.isDirectory()) {
                        this.table.toolbar.importFilesFromFolder(f);
                        continue;
                    }
                    // Checked case-sensitively on the raw name, before lower-casing, so e.g.
                    // "a.MV.DB" falls through to the extension check.
                    if (f.getName().endsWith(".mv.db") || f.getName().endsWith(".trace.db") || f.getName().endsWith(".cfg.db")) {
                        GUI.openDroppedFile(dtde, f);
                        continue;
                    }
                    fileName = f.getName().toLowerCase();
                    // Names without a dot are skipped here; e.g. "Main.JAVA" becomes "main.java"
                    // and "java" is looked up in filterSet.
                    if (fileName.contains(".") && filterSet.contains(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase())) {
                        GUI.openDroppedFile(dtde, f);
                        continue;
                    }
                    // Only the first remaining file's parent is kept, as the dialog's root.
                    if (root == null)
                        root = f.getParent();
                    files.add(f.getAbsolutePath());
                }

                // All files were folders or opened directly, so the selection dialog is not shown.
                if (files.size() <= 0) {
                    dtde.dropComplete(true);
                    return;
                }

                // The window holding the table must be a JFrame or the cast throws, which the
                // catch below reports as a failed drop.
                JFrame frame = (JFrame) WindowUtils.findWindow((Component) this.table);
                GUI.setMainFrame(frame);
                ViewOptions viewOptions = FileSelectDialog.show(root, files, GUI.getString("str_select_import_files"), true);
                // A null result imports nothing but still completes the drop as successful.
                if (viewOptions == null) {
                    dtde.dropComplete(true);
                    return;
                }

                final ArrayList<String> allSelectedFiles = new ArrayList<String>();
                for (Iterator iterator = viewOptions.entries.keySet().iterator(); iterator.hasNext();) {
                    fileName = (String) iterator.next();
                    // Only names whose entry is true are imported.
                    if (viewOptions.entries.get(fileName)) {
                        allSelectedFiles.add(fileName);
                    }
                }

                // Skipped when nothing was checked; the drop still completes.
                if (allSelectedFiles.size() > 0)
                    this.table.logView.getParser().importFiles(allSelectedFiles, true, viewOptions.showLineNumbers);

                dtde.dropComplete(true);
            }
            else {
                // Drops without a file list are rejected.
                dtde.rejectDrop();
            }
        }
        catch (final Exception ex) {
            // Any failure is printed and the drop is reported as not completed.
            ex.printStackTrace();
            dtde.dropComplete(false);
        }
    }
}
