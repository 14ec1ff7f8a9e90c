/*
 * Lets the user pick one or more folders to add to the current project, then saves the project and
 * reloads the source tree. The tree's lead selection is captured first as a list of node titles,
 * and PathSelectListener uses that list to reselect the same node once the reload completes.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.ui.FileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.tree.TreePath;
import javax.swing.JFileChooser;

class FolderChooseListener implements ActionListener {
    final SourceTreePanel owner;

    FolderChooseListener(SourceTreePanel d) {
        owner = d;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        FileChooser chooser = new FileChooser();
        chooser.setDialogTitle(GUI.getString("str_sel_scr_folder") + ":");
        chooser.setCurrentDirectory(new File(ProjectManager.getCurrentProject().workDir));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Several directories can be chosen at once; each becomes its own project path.
        chooser.setMultiSelectionEnabled(true);

        // Titles of the lead selection's node path, with the first entry dropped; an empty list
        // means nothing will be reselected.
        ArrayList nodePath1 = new ArrayList();
        TreePath treePath = owner.tree.getPathForRow(owner.tree.getLeadSelectionRow());
        if (treePath != null) {
            ItemNode node = (ItemNode)treePath.getLastPathComponent();
            node.prependTitles(nodePath1);
            if (nodePath1.size() > 0)
                nodePath1.remove(0);
        }

        // Zero is JFileChooser.APPROVE_OPTION; on cancel no paths are added.
        if (0 == chooser.showOpenDialog(GUI.instance)) {
            File[] files = chooser.getSelectedFiles();
            for (File file : files) {
                ProjectManager.getCurrentProject().addOrReplacePath(file.getAbsolutePath());
            }
        }

        // The project is saved and the tree reloaded even when the dialog was cancelled.
        ProjectManager.getInstance().saveCurrentProject();
        owner.reload(true, new PathSelectListener(this, nodePath1));
    }
}
