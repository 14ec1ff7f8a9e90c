/*
 * Turns key presses on a SearchTree into type-to-search. Typed characters, pasted text and
 * backspace edit the tree's search string, rebuild its key list and reshow the tip popup. Up and
 * Down move to the previous or next match while the tip is showing. Other navigation keys end the
 * search, and any user handler runs first on every key.
 */
package com.lanbevan.gui.tree;

import com.lanbevan.gui.utils.SystemUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {
	final SearchTree tree;
	
	SearchKeyListener(SearchTree tree) 
	{
		super();
		this.tree = tree;
	}
	
	public void keyPressed(KeyEvent e) {
		if(tree.mKeyPressedHandler != null) {
			tree.mKeyPressedHandler.handleKeyPressed(e);		
		}
		
		// Holding Ctrl or Alt while the tip is showing restarts the five-second hide timer, so the
		// tip stays open during shortcuts.
		if((e.isControlDown() || e.isAltDown()) && tree.mToolTip != null) {
			tree.resetTipTimer();
		}
		
		// Left and Right go straight to default handling and leave the search untouched.
		if(e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
			super.keyPressed(e);
			return;
		}

		if(e.getKeyCode() == KeyEvent.VK_ESCAPE ||
				e.getKeyCode() == KeyEvent.VK_DELETE ||
				e.getKeyCode() == KeyEvent.VK_UP ||
				e.getKeyCode() == KeyEvent.VK_DOWN ||
				e.getKeyCode() == KeyEvent.VK_PAGE_UP ||
				e.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
				e.getKeyCode() == KeyEvent.VK_HOME ||
				e.getKeyCode() == KeyEvent.VK_END ||
				e.getKeyCode() == KeyEvent.VK_TAB ||
				e.getKeyCode() == KeyEvent.VK_ENTER
				) {
			// Consuming the event keeps the tree from also moving its selection by one row.
			if(e.getKeyCode() == KeyEvent.VK_UP && tree.mToolTip != null) {
				tree.searchPreNode();
				e.consume();
			}
			else if(e.getKeyCode() == KeyEvent.VK_DOWN && tree.mToolTip != null) {
				tree.searchNextNode();
				e.consume();
			}
			else {
				tree.mCurrentSearch = "";
				tree.mHintKeyList = null;
				
				tree.hideTipWindow(true);
			}

			super.keyPressed(e);
			
			return;
		}
		
		// Drops the last character, so "ab" becomes "a"; on an empty search nothing happens.
		if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if(tree.mCurrentSearch != null && tree.mCurrentSearch.length() > 0) {
				String nkey = tree.mCurrentSearch;

				tree.mCurrentSearch = nkey.substring(0, nkey.length() - 1);
				tree.mHintKeyList = TreeNodeBase.makeKeyList(tree.mCurrentSearch);
				
				tree.showTipWindow();
				
				tree.updateUI();
			}
			
		}
		else if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
			// A paste updates the text and tip but runs no search, unlike a typed character.
			tree.mCurrentSearch += SystemUtils.getClipboardText();
			tree.mHintKeyList = TreeNodeBase.makeKeyList(tree.mCurrentSearch);

			tree.showTipWindow();
			
		}
		else if(e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
			// Returns before the default handling, so Ctrl or Alt with a character key never
			// extends the search.
			if(e.isControlDown() || e.isAltDown()) {
				return;
			}

			if(tree.mCurrentSearch != null && !tree.mCurrentSearch.isEmpty()) {
				tree.mCurrentSearch += e.getKeyChar();
				tree.mHintKeyList = TreeNodeBase.makeKeyList(tree.mCurrentSearch);

				tree.showTipWindow();
			}
			else {
				tree.mCurrentSearch = "" + e.getKeyChar(); 
				tree.mHintKeyList = TreeNodeBase.makeKeyList(tree.mCurrentSearch);
				
				tree.showTipWindow();
			}
			
			// showTipWindow has just cleared the current search node, so every typed character
			// searches again from the root.
			tree.searchNode();
		}
		
		super.keyPressed(e);
	}
}
