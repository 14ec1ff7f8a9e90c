package com.lanbevan.gui.trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes an event to the controller only if its thread matches one of the patterns while filtering
 * is on, and its class passes the name filter.
 */
class FilterListener implements TraceListener {
    final ArrayList patterns;
    final List names;
    final TraceReporter controller;

    FilterListener(TraceReporter controller, ArrayList patterns, List names) {
        this.controller = controller;
        this.patterns = patterns;
        this.names = names;
    }

    @Override
    public void onEvent(boolean entering, CallNode node, CallNode parent, ThreadRecord thread, long time) {
        MethodInfo method = node.getMethod();
        if (method.getClassName() == null) {
            return;
        }
        if (this.controller.filterEnabled) {
            int matched = 0;

            // Each pattern is a pair of strings given to thread.matches; the first match is
            // enough.
            for (String[] pattern : (ArrayList<String[]>) patterns)
                if (thread.matches(pattern[0], pattern[1])) {
                    matched = 1;
                    break;
                }

            if (matched == 0) {
                return;
            }
        }

        // A call outside the named classes still passes if its parent's class is named and it has
        // a signature, so direct callees show up.
        if (names.size() > 0 && !controller.matchesAnyFilter(method.getClassName(), names)) {
            if (parent != null
                    && controller.matchesAnyFilter(parent.getMethod().getClassName(), names)
                    && method.getSignature() != null) {
            } else {
                return;
            }
        }

        if (entering) {
            if (controller.currentMethod == null) {
                // Time is divided by 1000 twice and printed with three decimals; for example,
                // 2500000 prints as "==2.500==".
                controller.addEntry(Long.valueOf(time),
                        "==" + String.format("%.3f", Float.valueOf((float) time / 1000.0F / 1000.0F)) + "==", null);
                controller.currentMethod = method;
                controller.currentThread = thread;
            } else if (parent == null || !thread.isOnStack(controller.currentMethod)) {
                controller.currentMethod = method;
            }
        } else if (controller.currentMethod != null && controller.currentMethod == method) {
            if (!thread.isPopped(controller.currentMethod)) {
                controller.currentMethod = null;
            }
        }

        controller.appendCallLine(entering, node, method, parent, thread, time);
    }
}
