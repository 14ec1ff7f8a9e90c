/*
 * Lets the user pick a .uml, .puml or .suml file and loads its diagram text into the editor,
 * updating the editor's file path, title and extra data. When a file is already open, the dialog
 * starts in that file's folder with the file selected. Otherwise it starts in the LiveUML plugin
 * folder under the install directory if that exists, or else in the current project's work
 * directory.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.utils.FileUtil;

class OpenFileActionListener implements ActionListener {

  final UmlEditor editor;

  OpenFileActionListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent arg0) {
    final JFileChooser fc = new FileChooser();
    String[] umlType = {"uml", "puml", "suml"};
    FileNameExtensionFilter filter = new FileNameExtensionFilter("UML File(*.uml,*.puml,*.suml)", umlType);
    fc.setFileFilter(filter);
    if (null == editor.filePath) {
      String pluginPath = GUI.installDir + File.separator + "plugin" + File.separator + "LiveUML";
      File pluginDir = new File(pluginPath);
      if (pluginDir.exists()) {
        fc.setCurrentDirectory(new File(pluginPath));
      } else if (null != ProjectManager.getCurrentProject().workDir) {
        fc.setCurrentDirectory(new File(ProjectManager.getCurrentProject().workDir));
      }
    } else {
      File pluginDir = new File(editor.filePath);
      fc.setCurrentDirectory(pluginDir.getParentFile());
      fc.setSelectedFile(pluginDir);
    }
    String newFileName;
    int returnVal = fc.showOpenDialog(editor);
    // Cancelling the dialog leaves the path, title and content unchanged.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      editor.filePath = fc.getSelectedFile().getAbsolutePath();
      editor.setTitle(GUI.getString("str_uml_editor") + ":" + fc.getSelectedFile().getName());
      // .suml files are read as a serialized map whose "uml" entry holds the diagram text and
      // whose "data" entry becomes extraData. Other files are read as plain text and clear any
      // earlier extraData.
      if (editor.filePath.endsWith(".suml")) {
        HashMap<String, Object> map = (HashMap<String, Object>) FileUtil.readObject2(editor.filePath);
        newFileName = (String) map.get("uml");
        editor.extraData = map.get("data");
      } else {
        newFileName = FileUtil.readTextDefault(editor.filePath);
        editor.extraData = null;
      }
      editor.editor.setText(newFileName);
    }
  }
}
