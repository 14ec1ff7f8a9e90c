/*
 * Key handler for the search panel. Escape disposes the panel's frame, or its dialog when there is
 * no frame. Ctrl+F and Tab move focus to the search combo when it is visible.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** 主键盘处理 */
class MainKeyHandler extends KeyAdapter {

	final SearchPanel f;

	MainKeyHandler(SearchPanel main) {
		f = main;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Escape is ignored while the result tree's tip window shows or the result list's timer
		// runs; only when neither holds is a window disposed.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			/* 提示窗口或列表弹出层显示时不关闭窗口 */
			if (f.resultTree.isTipWindowShow() || f.resultList.isTimerRunning()) {
				/* do not close */
			} else if (f.frame != null) {
				f.frame.dispose();
			} else if (f.dialog != null) {
				f.dialog.dispose();
			}
		} else if (e.getKeyCode() == KeyEvent.VK_F && e.isControlDown()) {
			if (f.searchCombo.isVisible()) {
				f.searchCombo.requestFocus();
				// Consuming the event stops Ctrl+F from reaching other key handlers once focus has
				// moved.
				e.consume();
			}
		} else if (e.getKeyCode() == KeyEvent.VK_TAB && f.searchCombo.isVisible()) {
			f.searchCombo.requestFocus();
			e.consume();// avoid focus elsewhere
		}
	}

}
