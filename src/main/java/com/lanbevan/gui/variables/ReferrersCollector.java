package com.lanbevan.gui.variables;

import com.sun.jdi.ObjectReference;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Collects the objects that refer to objRef into refs, then runs the next step: on the Swing event
 * thread in async mode, directly otherwise.
 */
class ReferrersCollector implements Runnable {
    final VariableNode node;
    final ObjectReference objRef;
    final ArrayList<ObjectReference> refs;
    final boolean async;
    final Runnable then;

    ReferrersCollector(VariableNode node, ObjectReference objRef, ArrayList<ObjectReference> refs, boolean async,
                       Runnable then) {
        this.node = node;
        this.objRef = objRef;
        this.refs = refs;
        this.async = async;
        this.then = then;
    }

    public void run() {
        try {
            refs.addAll(objRef.referringObjects(0));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (async) {
            SwingUtilities.invokeLater(then);
        } else {
            then.run();
        }
    }
}
