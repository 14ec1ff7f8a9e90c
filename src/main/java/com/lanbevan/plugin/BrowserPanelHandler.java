package com.lanbevan.plugin;

import com.lanbevan.gui.ui.BrowserPanel;
import com.lanbevan.gui.ui.JToolPanel;
import com.lanbevan.gui.ui.WebViewListener;
import com.lanbevan.script.IPanelHandler;

import java.net.URL;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.web.WebEngine;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BrowserPanelHandler implements IPanelHandler {

	@Override
	public boolean isSupportedUrl(String url) {
		return url.startsWith("browser://");
	}

	@Override
	public boolean onInit(final JPanel panel, final String url) {
		
		BrowserPanel browser = new BrowserPanel(new WebViewListener() {

			@Override
			public void onFrameInit(JFrame frame) {
				
			}

			@Override
			public void onInit(final WebEngine engine) {
				String loadUrl = url.substring("browser://".length());
				// no scheme given: default to http
				if (!loadUrl.contains(":") || loadUrl.matches("[^/:]+:\\d+([/?#].*)?")) {
					loadUrl = "http://" + loadUrl;
				}
				engine.load(loadUrl);
				
				// keep the tab title in sync with the page title
				engine.titleProperty().addListener(new ChangeListener<String>() {
					
					@Override
					public void changed(ObservableValue<? extends String> observable,
							String oldValue, final String newValue) {
						
						// The title listener runs on the JavaFX thread, so the Swing tab update is
						// handed to the event dispatch thread.
						SwingUtilities.invokeLater(new Runnable() {
							
							@Override
							public void run() {
								((JToolPanel)panel).setTabTitle(newValue);
							}
						});
					}
				});
			}

			@Override
			public boolean onNavigation(URL url) {
				return true;
			}

			@Override
			public void onPageLoaded(WebEngine engine) {
				
			}
		});
		
		((JToolPanel)panel).setSaveHistroy(false);
		// The browser fills the centre region of the panel's layout.
		panel.add(browser, "Center");
		return false;
	}

	@Override
	public void onSelectTab(JPanel panel) {
		
	}

	@Override
	public void onClose(JPanel panel) {
		
	}

	@Override
	public void onSave(JPanel panel) {
		
	}

	@Override
	public void onSaveAs(JPanel panel) {
		
	}

}
