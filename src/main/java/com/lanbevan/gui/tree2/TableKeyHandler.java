/*
 * Key listener that drives the table's type-ahead hint: printable keys append to typedText, update
 * the hint key on the tree panel, show the tip and jump to the next matching row. Navigation and
 * control keys reset the text, except Up and Down while a tip is shown, which step to the previous
 * or next match; Enter also activates the selected row. Backspace, Ctrl+V and F2 each have their
 * own branch.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class TableKeyHandler extends KeyAdapter{

	final ResultTable owner;
	TableKeyHandler(ResultTable owner){
		super();
		this.owner = owner;
	}


	@Override
	public void keyPressed(KeyEvent e){
		// A Ctrl or Alt chord extends the current hint's lifetime before any other handling.
		if(e.isControlDown() || e.isAltDown())
			owner.restartHideTimer();
		
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_DELETE ||
				e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN ||
				e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT ||
				e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
				e.getKeyCode() == KeyEvent.VK_HOME || e.getKeyCode() == KeyEvent.VK_TAB ||
				e.getKeyCode() == KeyEvent.VK_END || e.getKeyCode() == KeyEvent.VK_ENTER){
			if(e.getKeyCode() == KeyEvent.VK_UP &&
					owner.tooltip != null){
				owner.findNextHint(owner.typedText, true);
				return;
			}
			if(e.getKeyCode() == KeyEvent.VK_DOWN &&
					owner.tooltip != null){
				owner.findNextHint(owner.typedText, false);
				return;
			}
			
			owner.typedText = "";
			// The hint itself is cleared only after this key event has been dispatched.
			SwingUtilities.invokeLater(new ClearHintTask(TableKeyHandler.this));
			if(e.getKeyCode() == KeyEvent.VK_ENTER)
				owner.activateSelected();
			return;
		}
		
		if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE){
			if(owner.typedText != null && owner.typedText.length() > 0){
				owner.typedText = owner.typedText.substring(0, owner.typedText.length() - 1);
				owner.hintPanel.setHintKey(owner.typedText);
				owner.showHintTip();
				owner.updateUI();
			}
			return;
		}

		if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V){
			owner.typedText += SystemUtils.getClipboardText();
			owner.hintPanel.setHintKey(owner.typedText);
			owner.showHintTip();
			return;
		}
		
		if(e.getKeyCode() == KeyEvent.VK_F2){
			owner.editCell();
			return;
		}
		
		if(e.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
			return;

		if(e.isControlDown() || e.isAltDown())
			return;
		
		// Only text that is already non-empty is normalised before it becomes the hint key; a
		// first character is used as typed.
		if(owner.typedText != null && !owner.typedText.isEmpty()){
			owner.typedText += e.getKeyChar();
			owner.hintPanel.setHintKey(TextUtils.normalizeSearchText(owner.typedText));
			owner.showHintTip();
		}
		else{
			owner.typedText = "" + e.getKeyChar();
			owner.hintPanel.setHintKey(owner.typedText);
			owner.showHintTip();
		}
		// The search starts after the selected row, so each added character moves to the next row
		// that matches the whole text.
		owner.findNextHint(owner.typedText, false);
	}
	
}
