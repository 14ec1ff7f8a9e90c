/*
 * Through UmlTraceManager, toggles a UML trace for a single class or adds one group trace for
 * several classes.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.uml.UmlTraceManager;
import com.sun.jdi.ReferenceType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class TraceClassesMouseListener extends MouseAdapter {
    final ArrayList classes;
    final ClassBrowser panel;
    
    TraceClassesMouseListener(ClassBrowser panel, ArrayList classes) {
        this.panel = panel;
        this.classes = classes;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // An empty list does nothing.
        if (classes != null && classes.size() < 1) {
            return;
        }
        // A single class is toggled by its name, so a second use on the same class goes through
        // the same toggle call.
        if(classes.size() == 1) {
            String name = ((ReferenceType)classes.get(0)).name();
            UmlTraceManager.getInstance().toggleClassTrace(GUI.instance, name);
        } else {
            ArrayList<String> names = new ArrayList<>();
            for(ReferenceType rt : (ArrayList<ReferenceType>)classes) {
                names.add(rt.name());
            }
            String packageName = null;
            // This is always true here, because sizes 0 and 1 are handled above. For example, a
            // selected com.foo gives the group package "com.foo.*", and an empty selected name
            // gives null.
            if(classes.size() > 1) {
                String first = panel.getFirstSelectedName();
                packageName = first.isEmpty() ? null : first + ".*";
            }
            UmlTraceManager.getInstance().addGroupTrace(names, packageName);
        }
    }
}
