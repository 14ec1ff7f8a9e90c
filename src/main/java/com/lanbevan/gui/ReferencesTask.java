/*
 * Prints the objects that refer to each cached object named by the command's expressions, and
 * marks referrers that were already reported last time. Each expression is resolved through
 * GUI.vmSession, its referrers are fetched through JDI, and each referrer is printed as a
 * reference string. FrameState.pendingNames holds the previous set and is replaced after every
 * expression, so with several expressions each one is compared with the one before it.
 */
package com.lanbevan.gui;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.tools.jdi.ObjectReferenceImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class ReferencesTask implements Runnable {
    final String className;

    final boolean skipSeen;

    final FrameState owner;

    ReferencesTask(FrameState debuggerCommands, String expression, boolean skip) {

        this.owner = debuggerCommands;
        this.className = expression;
        this.skipSeen = skip;
    }

    public void run() {

        ArrayList expressions = this.owner.splitExpressions(this.className);
        Iterator iterator = expressions.iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            GUI.print(new StringBuilder().append("References of ").append(str).append(":").toString(), true);

            ObjectReference reference = GUI.vmSession.resolveCachedObject(str);

            List references;
            if ((reference instanceof ArrayReference)) {
                // A limit of 0 asks JDI for all referrers; arrays and other objects go through
                // separate casts.
                references = ((ArrayReference) reference).referringObjects(0L);
            } else {
                references = ((ObjectReferenceImpl) reference).referringObjects(0L);
            }

            int total = 0;
            int newCount = 0;

            HashSet names = new HashSet();
            StringBuilder builder = new StringBuilder();
            for (ObjectReference referrer : (List<ObjectReference>) references) {
                String name = VmSession.toReferenceString(referrer);
                names.add(name);
                // The builder is reused: it is cleared and indented by two spaces for every
                // referrer.
                builder.setLength(0);
                builder.append("  ");
                // total also counts skipped referrers, because it rises before the skip test.
                total++;
                if (this.owner.pendingNames.contains(name)) {
                    // 上次已出现过的引用：要么跳过，要么以灰色显示
                    if (this.skipSeen) {
                        continue;
                    }
                    builder.append("[gray]");
                } else {
                    newCount++;
                }
                builder.append(name);

                GUI.print(builder.toString(), true);
            }
            this.owner.pendingNames = names;

            // For example, with previous set {A,B} and current set {B,C,D}: without skip, B prints
            // gray and the line is References:2/3; with skip, only C and D print and the line is
            // New References:2/3; with no earlier names it is just References:3.
            if (this.skipSeen) {

                GUI.print(new StringBuilder().append("New References:").append(String.valueOf(newCount)).append("/").append(String.valueOf(total)).toString(), true);
            } else {
                if (newCount != total) {
                    GUI.print(new StringBuilder().append("References:").append(String.valueOf(newCount)).append("/").append(String.valueOf(total)).toString(), true);
                } else {
                    GUI.print(new StringBuilder().append("References:").append(String.valueOf(total)).toString(), true);
                }
            }
        }

        GUI.print(FrameState.prompt, true);
        this.owner.output.finish();
    }
}
