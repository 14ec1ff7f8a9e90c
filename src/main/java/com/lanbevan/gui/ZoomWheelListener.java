/*
 * Mouse wheel handler for the source editor. With Ctrl held, it changes the text area's font size
 * by one point per event and schedules a scroll back to the caret. Without Ctrl, it forwards the
 * event to the listeners it was given.
 */
package com.lanbevan.gui;

import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.text.BadLocationException;

class ZoomWheelListener implements MouseWheelListener {
    final MouseWheelListener[] listeners;
    final SourceEditorPanel owner;

    ZoomWheelListener(SourceEditorPanel owner, MouseWheelListener[] listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.isControlDown()) {
            Font font = owner.textArea.getFont();
            float divident = font.getSize();
            // Negative rotation grows the font and positive rotation shrinks it, never below 1.
            // For example, size 12 becomes 13 or 11, and size 1 stays 1 when shrinking.
            if (e.getWheelRotation() < 0) {
                divident = (font.getSize() + 1);
            } else if (e.getWheelRotation() > 0 && font.getSize() > 1) {
                divident = (font.getSize() - 1);
            }

            // The caret position is read before the font changes. A negative offset falls back to
            // the start of the caret line.
            int line = owner.getCaretLine();
            int offset = owner.getCaretOffset();
            owner.textArea.setFont(font.deriveFont(divident));
            try {
                if (offset < 0)
                    offset = owner.textArea.getLineStartOffset(line);
                owner.scheduleScrollTo(line, offset);
            } catch (BadLocationException e1) {
                e1.printStackTrace();
            }
        } else {
            for (MouseWheelListener l : listeners) {
                try {
                    // A NullPointerException from one forwarded listener is swallowed, so the
                    // remaining listeners still receive the event.
                    l.mouseWheelMoved(e);
                } catch (NullPointerException e1) {
                }
            }
        }
    }
}
