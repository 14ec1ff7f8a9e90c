/*
 * Runnable that disposes the shared JavaDoc browser window and clears the static reference to it.
 */
package com.lanbevan.gui.codeparser;

final class WindowDisposer implements Runnable
{
    @Override
    public void run() {
        JavaDocHelper.browser.dispose();
        JavaDocHelper.browser = null;
    }
}
