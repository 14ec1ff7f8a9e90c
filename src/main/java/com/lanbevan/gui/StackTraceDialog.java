/*
 * A frame showing a stack as a list, kept in one static instance. showStackTrace builds it at half
 * the screen size on the first call; later calls swap in the new stack and restore it if
 * iconified. The list panel is static too, so updateStack targets the panel built most recently.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JScrollPane;

import com.lanbevan.gui.ui.ProjectAwareFrame;
import com.lanbevan.gui.utils.SystemUtils;
import java.awt.Frame;

public class StackTraceDialog extends ProjectAwareFrame {
  /**
   * Static, so each newly built frame replaces the panel that updateStack writes to.
   */
  private static StackListPanel stackTraceList;
  static StackTraceDialog instance = null;

  public StackTraceDialog(VmSession debugger, ArrayList<String> stack) {
    stackTraceList = new StackListPanel(debugger);
    add(new JScrollPane(stackTraceList));
    stackTraceList.setItems(stack);
    addWindowListener(new StackDialogWindowAdapter(this));
  }

  public void updateStack(ArrayList<String> stack) {
    stackTraceList.setItems(stack);
  }

  final void closeStackDialog() {
    instance = null;
    dispose();
  }

  public static void showStackTrace(VmSession debugger, ArrayList<String> stack) {
    if (instance == null) {
      instance = new StackTraceDialog(debugger, stack);
      instance.setTitle(GUI.getString("str_log_stack_info"));
      Dimension screen = SystemUtils.getScreenSize2();
      // For example a 1920x1080 screen gives a 960x540 frame.
      instance.setSize(screen.width / 2, screen.height / 2);
      instance.setBackground(Color.lightGray);
      instance.setLocationRelativeTo(null);
      instance.setAlwaysOnTop(true);
      instance.setVisible(true);
    } else {
      instance.updateStack(stack);
      // restore the window if it is iconified
      if (instance.getExtendedState() == Frame.ICONIFIED)
        instance.setExtendedState(Frame.NORMAL);
    }
  }
}
