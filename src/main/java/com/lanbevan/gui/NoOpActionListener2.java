package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Given to GUI.openClass by dispatchCommand. It ignores every event.
 */
class NoOpActionListener2 implements ActionListener {
  final VmSession owner;

  NoOpActionListener2(VmSession owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
      // noop
  }
}
