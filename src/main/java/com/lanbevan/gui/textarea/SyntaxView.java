package com.lanbevan.gui.textarea;

import java.lang.reflect.Method;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * The editor's line view; it can re-tokenise the document and recompute the longest line after
 * the structure tree changed the colouring.
 */
public class SyntaxView extends org.fife.ui.rsyntaxtextarea.SyntaxView {

    public SyntaxView(Element elem) {
        super(elem);
    }

    public void updateLineWidth() {
        // the token makers are not thread-safe: re-tokenise on the event thread, where painting runs
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::updateLineWidth);
            return;
        }
        RSyntaxTextArea host = (RSyntaxTextArea)getContainer();
        if (host == null) {
            return;
        }
        org.fife.ui.rsyntaxtextarea.RSyntaxDocument doc = (org.fife.ui.rsyntaxtextarea.RSyntaxDocument)host.getDocument();
        // re-creates the token maker and drops the token cache
        doc.setSyntaxStyle(doc.getSyntaxStyle());
        try {
            Method m = org.fife.ui.rsyntaxtextarea.SyntaxView.class.getDeclaredMethod("calculateLongestLine");
            m.setAccessible(true);
            m.invoke(this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        preferenceChanged(null, true, true);
        host.revalidate();
        host.repaint();
    }
}
