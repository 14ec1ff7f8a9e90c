/*
 * JavaFX mouse-event handler that holds the web view it was built for; its handle method takes no
 * action.
 */
package com.lanbevan.gui.codeparser;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;

final class WebViewMouseHandler implements EventHandler<MouseEvent>
{
    final WebView view;
    
    WebViewMouseHandler(final WebView view) {
        this.view = view;
    }

    @Override
    public void handle(final MouseEvent event) {
    }
}
