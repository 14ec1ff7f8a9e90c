/*
 * Reacts to caret moves in a source editor by notifying plugins and, in debug mode, keeping the
 * color-group scope and the source tree tab in step with the caret.
 */
package com.lanbevan.gui;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretChangeListener implements CaretListener {
    final SourceEditorPanel editor;

    CaretChangeListener(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void caretUpdate(CaretEvent event) {
        // Caret events whose class name contains the RSyntaxTextArea mutable caret event class are
        // ignored, so only other caret events reach plugins and the scope logic.
        if (event.getClass().toString().indexOf("RSyntaxTextArea$RSyntaxTextAreaMutableCaretEvent") < 0) {
            GUI.instance.pluginManager.notifySourceToolCaretChange(event);
            if (Settings.getInstance().debugMode) {
                // If childScope finds nothing for the caret offset, the groups are re-pointed at
                // this editor's structure root and the lookup is retried once.
                if (!GUI.colorGroups.childScope(this.editor.textArea.getCaretPosition())) {
                    GUI.colorGroups.assignScope(this.editor.structRoot, this.editor);
                    GUI.colorGroups.childScope(this.editor.textArea.getCaretPosition());
                }
                GUI.instance.leftTabs.setSelectedComponent(GUI.sourceTree);
            }
        }
    }
}
