/*
 * Action listener that takes the class text it was built with and asks the shared UmlTraceManager
 * to toggle a class trace in the main GUI window, using that text as a "class:" key.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.uml.UmlTraceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenClassAction implements ActionListener {


    final String className;
    final LogViewer owner;

    OpenClassAction(LogViewer logViewer, String name) {

        this.owner = logViewer;
        this.className = name;

    }

    public void actionPerformed(ActionEvent event) {
        String text = this.className;
        // For example, "com.x.Foo:42" becomes "class:com.x.Foo", and toggleClassTrace is called
        // with it.
        if (text.contains(":")) {
            // lastIndexOf keeps any earlier colons and cuts only after the final one.
            text = text.substring(0, text.lastIndexOf(":"));
        }
        text = "class:" + text;

        UmlTraceManager umlTraceManager = UmlTraceManager.getInstance();
        umlTraceManager.toggleClassTrace(GUI.instance, text);
    }
}
