/*
 * Key listener that hides the shared JavaDoc browser window when Escape is pressed, without
 * disposing it.
 */
package com.lanbevan.gui.codeparser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyCloser extends KeyAdapter
{
    @Override
    public void keyPressed(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            JavaDocHelper.browser.setVisible(false);
        }
    }
}
