/*
 * Closes the owning search panel's window on Escape, but only when its result view shows no tip
 * window. The frame is disposed when present, otherwise the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.KeyEvent;

import com.lanbevan.gui.tree.KeyPressedListener;

class DialogEscapeHandler implements KeyPressedListener {
        DialogEscapeHandler(RemoteCodeSearchPanel lcview) {
          this.owner = lcview;
        }

        final RemoteCodeSearchPanel owner;

        @Override
        public void handleKeyPressed(KeyEvent e) {
          if(e.getKeyCode() == KeyEvent.VK_ESCAPE && !owner.resultView.isTipWindowShow()) {
            if(owner.frame != null) {
              owner.frame.dispose();
            }
            else if(owner.dialog != null) {
              owner.dialog.dispose();
            }
          }
        }
      }
