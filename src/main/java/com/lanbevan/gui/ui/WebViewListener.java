/*
 * Callbacks for a JFrame hosting a JavaFX WebEngine: frame setup, navigation checks, engine setup
 * and page load.
 */
package com.lanbevan.gui.ui;

import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

public interface WebViewListener {

    void onFrameInit(JFrame frame);

    boolean onNavigation(URL url);

    void onInit(WebEngine engine);

    void onPageLoaded(WebEngine engine);

}
