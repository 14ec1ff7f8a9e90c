/*
 * For each expression from splitExpressions, prints a header, finds matching classes and posts one
 * InstanceSelectTask per instance name that ClassBrowser lists, so windows open later on the Swing
 * event thread. With skipSeen, names from the previous run are left out. At the end it prints the
 * prompt, finishes output and stores this run's names.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;
import com.lanbevan.gui.classtree.ClassBrowser;
import com.sun.jdi.ReferenceType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

class InstancesTask implements Runnable {
    final String className;

    final boolean skipSeen;

    final FrameState owner;

    InstancesTask(FrameState debuggerCommands, String expression, boolean skip) {
        this.owner = debuggerCommands;
        this.className = expression;
        this.skipSeen = skip;
    }

    public void run() {

        List classes = null;
        ArrayList<String> expressions = this.owner.splitExpressions(this.className);
        HashSet seenNames = new HashSet();
        for (String str : expressions) {
            GUI.print(new StringBuilder().append("Instances of ").append(str).append(":").toString(), true);
            try {
                classes = this.owner.vm.findClasses(str, false);
                for (ReferenceType type : (List<ReferenceType>) classes) {

                    for (String name : ClassBrowser.listInstanceNames(type)) {
                        // Recorded before the skip test, so a skipped name stays seen for the next
                        // run; e.g. run one sees A and B, run two with skip sees A, B and C and
                        // posts only C.
                        seenNames.add(name);
                        if ((this.skipSeen) && (FrameState.ignoredNames.contains(name))) {
                            continue;
                        }
                        SwingUtilities.invokeLater(new InstanceSelectTask(this, name, classes));
                    }
                }

            } catch (DebuggerException ex) {
                // A failure on one expression is printed, and the loop goes on to the next.
                ex.printStackTrace();
            }
        }

        GUI.print(FrameState.prompt, true);
        this.owner.output.finish();
        // Replaced rather than merged, so skipping compares only against the most recent run.
        FrameState.ignoredNames = seenNames;
    }
}
