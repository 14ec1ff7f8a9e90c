package com.lanbevan.gui;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.lanbevan.debug.ThreadStack;

/**
 * Keeps the stack list in step with frame changes and shows the frame picked in the list.
 */
class StackFrameSelectionListener implements FrameChangeListener, ListSelectionListener {

	final StackPanel owner;

	StackFrameSelectionListener(StackPanel owner) {
		this.owner = owner;
	}

	@Override
	public void frameChanged(FrameChangeEvent info) {
		// Interactive panels ignore frame changes while the follow box is unchecked.
		if (owner.interactive && !GUI.instance.followCheckBox.isSelected()) {
			return;
		}
		int frameNumber = info.getIndex();
		ThreadStack stack = info.getStack();

		// Update stack content on the Swing event thread (the change may come from the debugger's event thread).
		SwingUtilities.invokeLater(() -> owner.setStack(stack, frameNumber, info.isForced()));
	}

	/**
	 * Shows the frame selected in the stack list.
	 */
	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		owner.showSelectedFrame();
	}
}
