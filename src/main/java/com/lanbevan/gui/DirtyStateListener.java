/*
 * Calls the editor's notifyFileChanged only when the changed property's name equals
 * "TextEditorPane.dirty", compared ignoring case; other property changes do nothing.
 */
package com.lanbevan.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DirtyStateListener implements PropertyChangeListener {
    final ScriptEditor f;

    DirtyStateListener(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        if ("TextEditorPane.dirty".compareToIgnoreCase(event.getPropertyName()) == 0) {
            f.notifyFileChanged();
        }
    }
}
