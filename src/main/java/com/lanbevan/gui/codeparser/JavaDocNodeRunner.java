/*
 * Runnable that carries one JavaDoc node and, when run, hands it to JavaDocHelper.loadNode along
 * with the shared browser's web engine.
 */
package com.lanbevan.gui.codeparser;

import com.sun.tools.doclets.formats.html.JavaDocNode;

final class JavaDocNodeRunner implements Runnable
{
    final JavaDocNode node;
    
    JavaDocNodeRunner(final JavaDocNode node) {
        this.node = node;
    }
    
    @Override
    public void run() {
        JavaDocHelper.loadNode(this.node, JavaDocHelper.browser.getWebEngine());
    }
}
