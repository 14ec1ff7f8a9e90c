/*
 * Cleanup for an EvaluatorFrame: closing unregisters the tree's listener and removes the frame
 * from GUI's action listeners.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EvaluatorFrameListener extends WindowAdapter {
    final EvaluatorFrame frame;

    EvaluatorFrameListener(EvaluatorFrame frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent evt) {
        frame.panel.treeView.unregisterListener();
        GUI.removeActionListener(frame);
    }

    public void windowClosed(WindowEvent evt) {
        // Delegates so the same cleanup runs whether closing or closed is the event that arrives.
        windowClosing(evt);
    }
}
