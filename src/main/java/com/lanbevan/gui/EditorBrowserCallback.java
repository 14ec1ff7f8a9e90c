/*
 * Reacts to the UML editor's preview web view. A search link moves the editor to a source line and
 * records the caret position there. A refresh link re-renders the preview, and initialization
 * loads the rendering of empty text. onNavigation returns false only for search links and true for
 * everything else.
 */
package com.lanbevan.gui;

import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import com.lanbevan.gui.ui.WebViewListener;
import com.lanbevan.gui.utils.TextUtils;

class EditorBrowserCallback implements WebViewListener {
	final UmlEditor owner;

	EditorBrowserCallback(UmlEditor owner) {
		this.owner = owner;
	}
	
	public void onFrameInit(JFrame parent) {
		
	}

	public boolean onNavigation(URL url) {
		String target = url.toString();

		String lineNumber = null;
		if (target.startsWith("http://search")) {
			target = target.substring("http://search".length());
			lineNumber = UmlEditor.extractBetween(target, "@line@");

			if (lineNumber != null
					&& TextUtils.isParsableInRadix(lineNumber, 10)) {
				// The URL line number is one-based; a value of 12 becomes 11, which goes through
				// lineMap when it has a mapping and is used as is otherwise.
				int lineO = Integer.valueOf(lineNumber) - 1;
				if (owner.lineMap.containsKey(lineO)) {
					owner.editor.gotoLine(owner.lineMap.get(lineO));
				} else {
					owner.editor.gotoLine(lineO);
				}

				// Stores the caret offset after the jump as a Document Position, which shifts with
				// later edits instead of staying at a fixed offset.
				try {
					owner.editorHelper.record(owner.editor.mTextArea.getDocument()
							.createPosition(owner.editor.mTextArea.getCaretPosition()));
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
			}

			return false;
		} else if (target.startsWith("http://refresh/")) {
			owner.refreshPreview();
		}

		return true;
	}
	
	public void onInit(WebEngine engine) {
		String content = owner.renderUml("", false);
		engine.loadContent(content);
	}
	
	public void onPageLoaded(WebEngine engine) {
		
	}
}
