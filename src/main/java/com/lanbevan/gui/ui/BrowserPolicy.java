/*
 * Answers WebKit's permission queries for a browser view. Navigations, redirects and new-page
 * requests go to the optional listener's onNavigation, whose boolean decides whether they proceed.
 * Every other action is always permitted: loading resources, submitting or resubmitting form data,
 * enabling scripts and closing a page.
 */
package com.lanbevan.gui.ui;

import com.sun.webkit.PolicyClient;

import java.net.URL;

/**
 * 网页事件
 *
 */
class BrowserPolicy implements PolicyClient {

    WebViewListener mBrowserEvent = null;

    public BrowserPolicy(WebViewListener browserEvent){
        mBrowserEvent = browserEvent;
    }

    /**
     * With no listener every URL is allowed, and a listener that returns false blocks that load.
     */
    boolean checkPage( URL url ) {
        if( mBrowserEvent != null ) {
            return mBrowserEvent.onNavigation(url);
        }
        return true;
    }

    @Override
    public boolean permitNavigateAction(long frameID, URL url) {
        return checkPage(url);
    }

    @Override
    public boolean permitRedirectAction(long frameID, URL url) {
        return checkPage(url);
    }

    @Override
    public boolean permitAcceptResourceAction(long frameID, URL url) {
        return true;
    }

    @Override
    public boolean permitSubmitDataAction(long frameID, URL url, String referrer) {
        return true;
    }

    @Override
    public boolean permitResubmitDataAction(long frameID, URL url, String referrer) {
        return true;
    }

    @Override
    public boolean permitEnableScriptsAction(long frameID, URL url) {
        return true;
    }

    @Override
    public boolean permitNewPageAction(long frameID, URL url) {
        return checkPage(url);
    }

    @Override
    public boolean permitClosePageAction(long frameID) {
        return true;
    }
}
