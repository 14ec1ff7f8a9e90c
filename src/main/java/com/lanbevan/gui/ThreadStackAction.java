/*
 * Action listener that sets a breakpoint from a line of stack text. It drops the thread suffix,
 * separates the method name from the class part, and trims a trailing colon segment. It then looks
 * up the matching methods in the debugged VM and passes them to the method break panel.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JOptionPane;

class ThreadStackAction implements ActionListener {


    final String stackText;

    final LogViewer owner;

    ThreadStackAction(LogViewer logViewer, String text) {

        this.owner = logViewer;
        this.stackText = text;
    }

    public void actionPerformed(ActionEvent event) {

        String text = this.stackText;
        // indexOf finds the first ",thread=", so everything from there on is dropped.
        if (text.contains(",thread=")) {
            text = text.substring(0, text.indexOf(",thread="));
        }
        // The text must contain "--". For example, "com.x.Foo:42--bar,thread=main" gives method
        // "bar" and class "com.x.Foo".
        String str = text.substring(text.indexOf("--") + "--".length());
        text = text.substring(0, text.indexOf("--"));

        if (text.contains(":")) {
            // Drops what follows the last colon, such as a line number.
            text = text.substring(0, text.lastIndexOf(":"));
        }
        try {
            // Passing false is the only setting this action uses for breakOnLines.
            ArrayList methods = GUI.vmSession.getVm().findMethods(text, str);
            GUI.instance.methodBreakPanel.breakOnLines(str, methods, false);
        } catch (DebuggerException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Could not set breakpoint: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

}
