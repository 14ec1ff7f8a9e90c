/*
 * Runnable task that switches off the context menu of the shared JavaDoc browser's web view.
 */
package com.lanbevan.gui.codeparser;

import javafx.scene.web.WebView;

final class ContextMenuDisabler implements Runnable
{
    @Override
    public void run() {
        final WebView webView = JavaDocHelper.browser.getWebView();
        webView.setContextMenuEnabled(false);
    }
}
