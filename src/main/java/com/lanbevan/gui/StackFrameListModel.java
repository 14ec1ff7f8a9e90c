/*
 * Swing list model over a debugged thread's stack frames. When backgroud is true, the constructor
 * copies every frame into a list up front; otherwise each call reads the ThreadStack live. A null
 * stack gives an empty list.
 */
package com.lanbevan.gui;

import com.sun.jdi.StackFrame;
import com.sun.jdi.VMDisconnectedException;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

import com.lanbevan.debug.FrameAccessException;
import com.lanbevan.debug.ThreadStack;

/**
 * List model of StackFrame.
 * 
 */
class StackFrameListModel extends AbstractListModel {
	private final ThreadStack stack;
	ArrayList<StackFrame> frames = null;

	/**
	 * Creates a new instance of StackFrameListModel
	 */
	public StackFrameListModel(ThreadStack stack, boolean backgroud) {
		this.stack = stack;
		if (stack == null) {
			return;
		}
		if (backgroud) {
			// Load all frames in current thread
			frames = new ArrayList();
			// A FrameAccessException stops the copy and keeps the frames read so far, so the list
			// can be shorter than the stack.
			try {
				for (int j = 0; j < stack.getFrameCount(); j++) {
					frames.add(stack.getFrame(j));
				}
			} catch (FrameAccessException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public Object getElementAt(int index) {
		if (frames != null) {
			return frames.get(index);
		}
		try {
			// On an access error the live path yields null, which the renderer shows as an
			// unavailable entry.
			return (stack == null) ? null : stack.getFrame(index);
		} catch (FrameAccessException ex) {
			return null;
		}
	}

	@Override
	public int getSize() {
		if (frames != null) {
			return frames.size();
		}
		// Access errors and a disconnected VM report zero frames instead of throwing into the
		// list.
		try {
			return (stack == null) ? 0 : stack.getFrameCount();
		} catch (FrameAccessException ex) {
			return 0;
		} catch (VMDisconnectedException ex) {
			// Don't care
			return 0;
		}
	}
}
