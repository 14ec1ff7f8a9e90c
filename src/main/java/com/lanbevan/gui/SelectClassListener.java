/*
 * Menu action that calls reload(true) on the active editor tab's SourceEditorPanel; it does
 * nothing when no tab is active or the key maps to no editor.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectClassListener implements ActionListener {
    final EditorTabMenuContributor owner;

    SelectClassListener(EditorTabMenuContributor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        String key=GUI.editorTabs.getActiveKey();
		if (key != null) {
			SourceEditorPanel lc = GUI.editors.get(key);
			if( lc !=null){
				lc.reload(true);
			}
		}
	}
}
