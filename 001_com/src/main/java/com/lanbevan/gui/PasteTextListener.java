package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.SystemUtils;

/**
 * Pastes the clipboard text into the search dialog's query.
 */
class PasteTextListener implements ActionListener {
   final LogcatSearchDialog dialog;

   PasteTextListener(LogcatSearchDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.dialog.insertText(SystemUtils.getClipboardText());
   }
}
