/*
 * Lets the user pick a file encoding from every charset the running JVM supports, shown in a
 * sorted, searchable dialog with the search box focused. The chosen name is written into the
 * settings dialog's encoding field.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import com.lanbevan.gui.ui.ItemListModel;

class EncodingChooserListener implements ActionListener {
	SettingsDialog owner;
	EncodingChooserListener(SettingsDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		ArrayList<String> data = new ArrayList<String>(Charset.availableCharsets().keySet() );
		ItemListModel model = new ItemListModel(data);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(com.lanbevan.gui.ui.SearchDialog.KEY_FOCUS_SEARCH, true);
		params.put(com.lanbevan.gui.ui.SearchDialog.KEY_SORT, true);
		params.put(com.lanbevan.gui.ui.SearchDialog.KEY_TITLE, GUI.getString("menu_title_file_encoding"));
		params.put(com.lanbevan.gui.ui.SearchDialog.KEY_INITIAL_TEXT, "");
			
		String ret = (String) com.lanbevan.gui.ui.SearchDialog.showDialogIn(model, params, owner);			
		// A null result means the dialog closed without a choice, so the field keeps its old text.
		if(ret == null) return;
		owner.encodingField.setText(ret);
		
	}
}
