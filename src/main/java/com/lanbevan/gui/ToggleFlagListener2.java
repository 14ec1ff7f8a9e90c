package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFlagListener2 implements ActionListener {
    final LogcatToolBar toolbar;

    ToggleFlagListener2(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        // The flag is flipped first so the icon shows the new state.
        toolbar.autoScroll = !toolbar.autoScroll;
        toolbar.updateAutoScrollIcon();
    }
  }
