/*
 * Turns Ctrl+wheel into font zoom on the editor's text area and hands every other wheel event to
 * the listeners in previousWheelListeners, so plain scrolling keeps working.
 */
package com.lanbevan.gui.ui;

import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class ZoomWheelListener implements MouseWheelListener{
    final MouseWheelListener[] previousWheelListeners;
    final CodeEditorPanel editor;
    ZoomWheelListener(CodeEditorPanel editor,MouseWheelListener[] previousWheelListeners) {
        this.editor=editor;
        this.previousWheelListeners=previousWheelListeners;
    }
    @Override
    public void mouseWheelMoved(MouseWheelEvent mw) {
        if (mw.isControlDown()) {
            Font f =editor.mTextArea.getFont();
            float fontSize=f.getSize();
            // Wheel up (negative rotation) adds one point and wheel down removes one; a zero
            // rotation sets the font again at the same size.
            if (mw.getWheelRotation()<0) {
                fontSize=f.getSize() + 1;
            }
            else if (mw.getWheelRotation()>0) {
                fontSize= f.getSize() - 1;
            }
            f = f.deriveFont(fontSize);
            editor.mTextArea.setFont(f);
        } else {
            for (MouseWheelListener listener:previousWheelListeners) {
                listener.mouseWheelMoved(mw);
            }
        }
    }
}
