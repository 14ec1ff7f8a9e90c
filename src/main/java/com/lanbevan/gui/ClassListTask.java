/*
 * Lists class names from the debugged VM into the GUI console, as a Runnable fed by a tokenizer
 * over the command's arguments. Given an argument, it looks up matching classes; with none, it
 * lists every loaded class. Names print one per line, then the prompt, and output.finish() closes
 * the command.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;
import com.sun.jdi.ReferenceType;

import java.util.List;
import java.util.StringTokenizer;

class ClassListTask implements Runnable {
    final StringTokenizer tokenizer;

    final FrameState owner;

    ClassListTask(FrameState debuggerCommands, StringTokenizer stringTokenizer) {

        this.owner = debuggerCommands;
        this.tokenizer = stringTokenizer;
    }

    @Override
    public void run() {

        StringBuilder builder = new StringBuilder();


        try {

            List classes;


            // Only the first token is read; any later tokens are left in the tokenizer.
            if (this.tokenizer.hasMoreTokens()) {
                String str = this.tokenizer.nextToken();
                classes = this.owner.vm.findClasses(str, false);

                // 无匹配且未带通配符时，用 *name* 再查一次
                if (classes.size() <= 0 && !str.contains("*")) {
                    // For example, Foo becomes *Foo*; a name that already holds an asterisk gets
                    // no retry.
                    str = new StringBuilder().append("*").append(str).append("*").toString();
                    classes = this.owner.vm.findClasses(str, false);
                }
            } else {
                classes = this.owner.vm.allClasses();
            }
            for (ReferenceType type : (List<ReferenceType>) classes) {
                builder.append(type.name());
                builder.append("\n");
            }
        } catch (DebuggerException ex) {
            ex.printStackTrace();
        }
        // Reached even after a DebuggerException, so the prompt comes back and finish() still
        // runs.
        builder.append(FrameState.prompt);

        GUI.print(builder.toString(), true);
        this.owner.output.finish();
    }
}
