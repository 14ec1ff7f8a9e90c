/*
 * Opens the web page for the current remote search. It builds the URL if it is missing, iconifies
 * the frame, closes the dialog, and lets a plugin take the URL before falling back to the system
 * browser.
 */
package com.lanbevan.gui;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

class RemoteSearchBrowseListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	RemoteSearchBrowseListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The URL counts as missing when it is null, empty, or the literal text "null". The same
		// test after buildWebUrl stops the action when the build produced nothing usable.
		if (owner.webUrl == null || owner.webUrl.isEmpty() || owner.webUrl.compareTo("null") == 0)
		{
			owner.buildWebUrl();
		}
		
		if (owner.webUrl == null || owner.webUrl.isEmpty() || owner.webUrl.compareTo("null") == 0)
		{
			return;
		}

		if (owner.frame != null) {
			owner.frame.setExtendedState(owner.frame.getExtendedState() | Frame.ICONIFIED);
		}
		if (owner.dialog != null) {
			owner.dialog.dispose();
		}
		
		// A true result means a plugin handled the URL, so the desktop browser is not opened.
		if (GUI.instance.pluginManager.notifyRemoteSearchByBrowser(owner.webUrl))
		{
			return;
		}
		
		try {
			Desktop.getDesktop().browse(new URI(owner.webUrl));
		} catch (IOException e1) {
			// Errors are only printed, and by this point the window has already been iconified or
			// closed.
			e1.printStackTrace();
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
	}

}
