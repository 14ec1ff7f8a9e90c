/*
 * Runs on the JavaFX thread to clear the shared browser's page, then renders node through
 * loadNode, which records it in history.
 */
package com.lanbevan.gui.codeparser;

import com.sun.tools.doclets.formats.html.JavaDocNode;

final class LoadNodeTask implements Runnable
{
	final JavaDocNode node;
	
	LoadNodeTask(JavaDocNode node)
	{
		this.node = node;
	}

	@Override
	public void run()
	{
		JavaDocHelper.browser.getWebEngine().load(null);
		JavaDocHelper.loadNode(node, JavaDocHelper.browser.getWebEngine());
	}
}
