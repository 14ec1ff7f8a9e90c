/*
 * Opens a file chooser for project files, loads the chosen file through ProjectManager and copies
 * its remote-server settings, working folder and source folders into the fields of the owning
 * ProjectDialog. If the chooser is cancelled or the load returns null, the dialog keeps its
 * current values.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.utils.FileUtil;

class LoadProjectAction implements ActionListener {
    final ProjectDialog window;

    final ProjectConfig project;

    LoadProjectAction(ProjectDialog win, final ProjectConfig prj) {
        window = win;
        project = prj;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser fcOpen1 = new FileChooser();
        fcOpen1.setFileFilter(new ExtensionFileFilter("prj", "QTrace Project"));
        // The chooser starts in the folder currently shown in the project path field.
        fcOpen1.setCurrentDirectory(new File(window.projectPathField.getText()));
        int returnVal = fcOpen1.showOpenDialog(window);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File selFile = fcOpen1.getSelectedFile();
            String fp = selFile.getAbsolutePath();
            ProjectConfig prjConfig = ProjectManager.loadProjectInfo(fp);
            // On a null result no field is touched, so the dialog keeps whatever it showed before.
            if (prjConfig == null) {
                return;
            }

            window.remoteFileTreeField.setText(prjConfig.remoteConfig.mRemoteFileTree);
            window.remoteApiField.setText(prjConfig.remoteConfig.mRemoteApi);
            window.remoteSourceField.setText(prjConfig.remoteConfig.mRemoteSource);
            window.remoteWebUrlField.setText(prjConfig.remoteConfig.mRemoteWebUrl);
            window.remoteWithProjectNameCheck.setSelected(prjConfig.remoteConfig.mRemoteWithProjectName);
            window.logcatServerField.setText(prjConfig.remoteConfig.mRemoteLogcatServer);
            window.logcatUserField.setText(prjConfig.remoteConfig.mRemoteLogcatServerName);
            window.passwordField.setText(prjConfig.remoteConfig.mRemoteLogcatServerPassword);
            window.scriptManagerField.setText(prjConfig.remoteConfig.mRemoteScriptManager);

            File prjFile = new File(fp);

            // workDir is resolved against the folder holding the project file. For example,
            // /home/u/p.prj with workDir ../code joins to /home/u/../code, which
            // FileUtil.normalizePath then tidies.
            String pp = prjFile.getParent();
            pp = FileUtil.normalizePath(pp + File.separator + prjConfig.workDir);
            window.projectPathField.setText(pp);
            // Stored source paths are relative to the resolved working folder, so each is prefixed
            // with it before being added. They are joined without normalizing.
            for (String pv : prjConfig.paths) {
                pv = pp + File.separator + pv;
                window.addSourceFolder(pv);
            }
        }

    }
}
