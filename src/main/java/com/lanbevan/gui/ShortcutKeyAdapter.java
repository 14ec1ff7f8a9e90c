/*
 * Keyboard shortcuts for the search window: Escape closes the frame, or the dialog when there is
 * no frame, while Ctrl+F and Tab move focus to the find combo when it is visible.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ShortcutKeyAdapter extends KeyAdapter {
	
	final RemoteCodeSearchPanel owner;

	ShortcutKeyAdapter(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        	// Escape closes the window only when no tip window or list popup is open. It is
        	// consumed either way.
        	if (!owner.resultView.isTipWindowShow() && !owner.resultList.isTimerRunning())
        	{
        		// The frame takes precedence, so the dialog is disposed only when frame is null.
        		if (owner.frame != null) {
        			owner.frame.dispose();
        		} else if (owner.dialog != null) {
        			owner.dialog.dispose();
        		}
        	}
        	e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_F && e.isControlDown())
        {
        	if (owner.findCombo.isVisible())
        	{
        		owner.findCombo.requestFocus();
        		e.consume();
        	}
        }
        else if (e.getKeyCode() == KeyEvent.VK_TAB)
        {
        	// When the combo is hidden, the Tab event is left unconsumed.
        	if (owner.findCombo.isVisible() )
        	{
        		owner.findCombo.requestFocus();
        		e.consume();
        	}
        }
	}
}
