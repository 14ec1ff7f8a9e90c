/*
 * Listener for frames opened from "@url@" search commands: every callback does nothing and
 * onNavigation returns false for each URL.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.ui.WebViewListener;

import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

class EmptyBrowserListener implements WebViewListener
{
	final DocNavigationHandler handler;
	
	EmptyBrowserListener(DocNavigationHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onInit(WebEngine engine)
	{
		
	}

	@Override
	public boolean onNavigation(URL location)
	{
		return false;
	}

	@Override
	public void onFrameInit(JFrame browse)
	{
		
	}

	@Override
	public void onPageLoaded(WebEngine engine)
	{
		
	}
}
