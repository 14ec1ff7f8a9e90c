/*
 * Web view listener that ignores every lifecycle callback and answers true to every navigation
 * request.
 */
package com.lanbevan.gui;

import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

import com.lanbevan.gui.ui.WebViewListener;

final class DefaultWebViewListener implements WebViewListener {
	@Override
	public void onInit(WebEngine engine) {
	}

	@Override
	public void onFrameInit(JFrame frame) {
	}

	@Override
	public void onPageLoaded(WebEngine engine) {
	}

	@Override
	public boolean onNavigation(URL url) {
		return true;
	}
}
