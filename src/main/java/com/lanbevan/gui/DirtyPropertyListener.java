/*
 * Watches editor property changes and reports an editor as dirty to the GUI when its dirty flag
 * property changes.
 */
package com.lanbevan.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DirtyPropertyListener implements PropertyChangeListener {
    final SourceEditorPanel editor;

    DirtyPropertyListener(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propChanged) {
        String propName = propChanged.getPropertyName();
        // The name is compared ignoring case; read-only editors and editors without a status bar
        // are not reported.
        if ("TextEditorPane.dirty".compareToIgnoreCase(propName) == 0 && !editor.textArea.isReadOnly() &&
            editor.statusBar != null)
            GUI.onEditorDirty(editor);
    }
}
