/*
 * Window listener that tears down the JavaDoc browser. Closing disposes the window and then runs
 * the same cleanup as a close event. That cleanup clears JavaDocHelper's browser, content text and
 * history, and deletes the javadoc folder under the current project's work directory.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.utils.FileUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

final class JavaDocWindowListener extends WindowAdapter
{
    @Override
    public void windowClosing(final WindowEvent e) {
        JavaDocHelper.browser.dispose();
        // Calls windowClosed directly, so the cleanup runs as part of closing.
        this.windowClosed(e);
    }
    
    @Override
    public void windowClosed(final WindowEvent e) {
        JavaDocHelper.browser = null;
        JavaDocHelper.contentText = null;
        JavaDocHelper.history = null;
        FileUtil.deleteRecursively(new File(ProjectManager.getCurrentProject().workDir + File.separator + "javadoc"));
    }
}
