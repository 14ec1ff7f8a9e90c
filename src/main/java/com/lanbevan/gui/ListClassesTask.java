/*
 * A Runnable that splits classPattern into expressions and, for each one, finds the classes
 * matching the part before any ':'. With no name after ':', it prints the instances of each class
 * through ClassBrowser.printInstances. With a name, it dumps that member for every instance name
 * returned by ClassBrowser.listInstanceNames. allNames is shared by both branches and becomes the
 * static FrameState.ignoredNames at the end, so the next run with skipInherited set can skip those
 * names. The prompt is printed last, on success and on DebuggerException alike.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;
import com.lanbevan.gui.classtree.ClassBrowser;
import com.sun.jdi.ReferenceType;

import java.util.HashSet;
import java.util.List;

class ListClassesTask implements Runnable {
    final FrameState owner;
    final String classPattern;
    final boolean skipInherited;
    ListClassesTask(FrameState owner, String classPattern, boolean skipInherited) {
        this.owner = owner;
        this.classPattern = classPattern;
        this.skipInherited = skipInherited;
    }

    @Override
    public void run() {
        try {
            HashSet<String> nameSet = null;
            HashSet<String> allNames = new HashSet<>();
            for (String expr : owner.splitExpressions(classPattern)) {
                String value = expr.trim();
                String fieldMethodName = "";
                // The split is at the first ':'. For example, "Foo : bar" gives value "Foo" and
                // fieldMethodName "bar", and "A:b:c" gives "A" and "b:c". Without a ':',
                // fieldMethodName stays empty and the instance-printing branch is taken.
                if (value.contains(":")) {
                    fieldMethodName = value.substring(value.indexOf(":") + 1).trim();
                    value = value.substring(0, value.indexOf(":")).trim();
                }
                List<ReferenceType> referenceTypeList = owner.vm.findClasses( value, false );
                if (fieldMethodName.isEmpty()) {
                    for (ReferenceType subClass : referenceTypeList) {
                        // only for instances
                        ClassBrowser.printInstances(subClass, "  ", true, FrameState.ignoredNames, allNames, skipInherited);
                    }
                    // Skips the member-dump loop for this expression.
                    continue;
                }
                // List instance field/method names
                for (ReferenceType refType : referenceTypeList) {
                    for (String name : ClassBrowser.listInstanceNames(refType)) {
                        allNames.add( name );
                        // With skipInherited set, names that were collected by the previous run
                        // are skipped.
                        if (!skipInherited || !FrameState.ignoredNames.contains(name) ) {
                            // For an instance name "obj1" and fieldMethodName "bar", this dumps
                            // "obj1.bar".
                            owner.dumpObject(true, name + "." + fieldMethodName, 1);
                        }
                    }
                }
            }
            GUI.print( FrameState.prompt, true );
            owner.output.refresh();
            // Replaced only after all expressions succeed. A DebuggerException keeps the old set.
            FrameState.ignoredNames = allNames;
        } catch (DebuggerException ex) {
            ex.printStackTrace();
            GUI.print( ex.toString(), true );
            GUI.print( FrameState.prompt, true );
            owner.output.refresh();
        }
    }
}
