/*
 * Property change listener that refreshes the UML editor's title when the text pane's dirty
 * property changes.
 */
package com.lanbevan.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UmlEditorDirtyListener implements PropertyChangeListener {
	final UmlEditor owner;

	UmlEditorDirtyListener(UmlEditor owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The name match ignores case, and events for any other property are ignored.
		if ("TextEditorPane.dirty".compareToIgnoreCase(evt.getPropertyName()) == 0) {
			owner.updateTitle();
		}
	}
}
