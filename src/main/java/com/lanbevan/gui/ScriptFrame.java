/*
 * Opens a script editor window. The constructor builds a ScriptEditor, takes its panel as content
 * and hooks a listener that rewrites the title when the editor reports a change. create then sets
 * the base title from the mode, sizes and places the window, and shows it. Use create rather than
 * the constructor alone, since only create assigns title, which the title listener puts in front
 * of each update.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import com.lanbevan.gui.ui.ProjectAwareFrame;
import com.lanbevan.gui.utils.SystemUtils;

public class ScriptFrame extends ProjectAwareFrame {

  public ScriptFrame(int mode, String callerString, int lineNo, ActionListener saveCallback) {
    frameHelper = new ScriptEditor(this, saveCallback, mode, callerString, lineNo);
    contentPane = frameHelper.panel;
    this.setContentPane(contentPane);
    frameHelper.setChangeListener(new ScriptFrameTitleListener(this));
    frameHelper.notifyFileChanged();
  }

  JPanel contentPane = null;
  String title = null;
  ScriptEditor frameHelper;

  public static ScriptFrame create(int mode, String callerString, int lineNo, ActionListener saveCallback) {
    ScriptFrame dlg = new ScriptFrame(mode, callerString, lineNo, saveCallback);
    if(mode == ScriptEditor.MODE_LOGCAT) {
      dlg.title = GUI.getString("str_logcat_script");
    }
    else if(mode == ScriptEditor.MODE_BAT) {
      dlg.title = GUI.getString("str_batch_commands");
    }
    else {
      dlg.title = GUI.getString("menu_title_script");
    }
    dlg.setTitle(dlg.title);

    WindowTopmostHelper.keepOnTop(dlg);
    
    // Half the screen width and the full height, e.g. 1920 by 1080 gives 960 by 1080; the window
    // is then centered and maximized vertically.
    Dimension r = SystemUtils.getScreenSize2();
    dlg.setSize(new Dimension(r.width / 2, r.height));
    dlg.setLocationRelativeTo(null);
    dlg.setExtendedState(Frame.MAXIMIZED_VERT);

    dlg.setAlwaysOnTop(true);
    dlg.setVisible(true);

    return dlg;
  }

}
