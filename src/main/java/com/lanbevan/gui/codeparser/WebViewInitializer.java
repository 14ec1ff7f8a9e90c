/*
 * Runnable that installs JavaDocHelper's mouse-press handler on the shared browser's web view.
 */
package com.lanbevan.gui.codeparser;

import javafx.scene.web.WebView;

final class WebViewInitializer implements Runnable
{
    @Override
    public void run() {
        final WebView webView = JavaDocHelper.browser.getWebView();
        JavaDocHelper.setMousePressHandler(webView);
    }
}
