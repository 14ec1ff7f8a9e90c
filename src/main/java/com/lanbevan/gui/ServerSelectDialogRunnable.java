/*
 * Shows a searchable list of remote servers and applies the user's choice. The list starts with
 * the default server name, followed by each configured server's name in list order, and is shown
 * unsorted with the search field focused. A chosen name is saved as lastServerName, the server
 * combo is reloaded and set to it, and the owning window is then raised again on a later
 * event-queue turn.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

class ServerSelectDialogRunnable implements Runnable {

	final RemoteCodeSearchPanel owner;
	
	ServerSelectDialogRunnable(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void run() {
		ArrayList<String> inputList = new ArrayList<String>();
		
		inputList.add(RemoteServerConfigure.DEFAULT_REMOTE_SERVER);
		
		for (RemoteServerConfigure remoteServer : RemoteServerConfigure.mRemoteList) {
			inputList.add(remoteServer.mRemoteName);
		}
		
		ItemListModel input = new ItemListModel(inputList);
		
		HashMap<String, Object> options = new HashMap<String, Object>();
		options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
		options.put(SearchDialog.KEY_SORT, false);
		options.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_combobox_item"));
		options.put(SearchDialog.KEY_INITIAL_TEXT, "");
		
		Window frame = WindowUtils.findWindow(owner.mainPanel);
		Object retObj = SearchDialog.showDialogIn(input, options, frame);
		
		// Null means the dialog closed without a choice, so the current server stays selected.
		if (retObj != null)
		{
			// The name is saved before the reload, then selected in the rebuilt combo.
			RemoteCodeSearchPanel.lastServerName = retObj.toString();
			owner.reloadServers();
			owner.serverCombo.setSelectedItem(retObj);
		}
		
		// This runs whether or not a server was chosen.
		SwingUtilities.invokeLater(new ToFrontRunnable(this, frame));
	}

}
