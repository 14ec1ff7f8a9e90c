/*
 * Callbacks from a JavaFX WebEngine shown in a Swing JFrame: frame setup, engine init, page load,
 * and navigation, which returns a boolean.
 */
package com.lanbevan.script;

import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

public interface ScriptBrowserEvent {
    void onFrameInit(JFrame canvas);

    boolean onNavigation(URL url);

    void onInit(WebEngine engine);

    void onPageLoaded(WebEngine engine);


}
