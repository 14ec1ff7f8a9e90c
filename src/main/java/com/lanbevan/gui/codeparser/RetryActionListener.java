/*
 * Completes a remote lookup from DocNavigationHandler: when the download reports "Success", the
 * event source's text is the file path and the search result's type the line for tryShowDocAt.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.SearchResult;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryActionListener implements ActionListener
{
	final SearchResult listFiles;
	final DocNavigationHandler handler;

	RetryActionListener(DocNavigationHandler handler, SearchResult result)
	{
		this.handler = handler;
		this.listFiles = result;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("Success"))
		{
			JavaDocHelper.tryShowDocAt(e.getSource().toString(), this.listFiles.type);
		}
	}
}
