package com.lanbevan.gui;

import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMDisconnectedException;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class StackFrameRenderer extends DefaultListCellRenderer {
	final StackPanel owner;

	StackFrameRenderer(StackPanel owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		try {
			// The base call sets colours and selection state; a VM disconnect here is passed to
			// the GUI, and other errors are ignored so the cell still renders.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		} catch (VMDisconnectedException ex) {
			GUI.instance.handleDisconnect();
		} catch (Exception ex) {
		}
		if (value == null) {
			setText("<" + GUI.getString("str_invaliable") + ">");
			return (this);
		}
		StringBuilder sb = new StringBuilder();
		StackFrame frame = (StackFrame) value;
		try {
			Location loc = frame.location();
			Method meth = loc.method();
			sb.append(meth.declaringType().name()).append('.').append(meth.name());
			if (meth.isNative()) {
				sb.append(" (native method)");
			} else if (loc.lineNumber() == 0) {
				sb.append(":-");
			} else if (loc.lineNumber() != -1) {
				sb.append(':').append(loc.lineNumber());
			} else {
				// Reached only when the line number is -1; a code index of -1 adds nothing,
				// leaving just Class.method.
				long pc = loc.codeIndex();
				if (pc != -1) {
					sb.append(", pc = ").append(pc);
				}
			}
		} catch (InvalidStackFrameException ex) {
			// The thread ran: after a method called for an expression it stops where it was, and the
			// frame is read anew; while it runs the frame renders as empty text.
			try {
				return getListCellRendererComponent(list, owner.getThreadStack().getFrame(index), index, isSelected,
						cellHasFocus);
			} catch (RuntimeException e) {
				setText("");
				return (this);
			}
		}
		// The index is shown one-based, so row 0 reads "[1] ...".
		String indexString = "[" + (index + 1) + "] ";
		setText(indexString + sb.toString());
		return (this);
	}
}
