/*
 * Action listener that keeps a VmSession reference; its handler leaves both the session and the
 * event untouched.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmSessionOpenClassListener implements ActionListener {
  final VmSession owner;

  VmSessionOpenClassListener(VmSession owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
      // noop
  }
}
