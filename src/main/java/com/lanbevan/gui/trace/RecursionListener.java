package com.lanbevan.gui.trace;

import com.lanbevan.gui.utils.TextUtils;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Emits only calls whose class and signature match a pattern, plus their ancestors not yet
 * emitted; active holds the nodes already added.
 */
class RecursionListener implements TraceListener {
    final TraceReporter controller;
    boolean emitted;
    final HashSet active;
    final ArrayList patterns;
    final int maxDepth;

    RecursionListener(TraceReporter controller, HashSet active, ArrayList patterns, int maxDepth) {
        this.controller = controller;
        this.active = active;
        this.patterns = patterns;
        this.maxDepth = maxDepth;
        this.emitted = false;
    }

    // 用于指定只关注哪些方法的递归
    @Override
    public void onEvent(boolean entering, CallNode node, CallNode parent, ThreadRecord thread, long time) {
        MethodInfo method = node.getMethod();
        if (method.getClassName() == null) {
            return;
        }
        // 检查出栈时，递归是否关闭
        if (!entering && this.active.contains(node)){
            // This runs before the pattern check, so a recorded ancestor's exit is written even
            // when it does not match.
            this.controller.appendCallLine(entering, node, method, parent, thread, time, false);
        }

        // 检查当前方法是否匹配递归模板
        boolean matchTemplate = false;
        // 检查当前方法是否匹配模板
        for (String[] tpl : (ArrayList<String[]>) this.patterns) {
            String tplClass = tpl[0];
            String tplSignature = tpl[1];
            // 模板中包含类
            if (!this.controller.matchesFilter(method.getClassName(), tplClass))
                continue;
            // 模板中包含函数（签名）
            if (method.getSignature() == null)
                continue;
            if (TextUtils.matchesWildcardOrExact(tplSignature, method.getSignature())) {
                matchTemplate = true;
                break;
            }
        }
        if (!matchTemplate) {
            return;
        }

        if (entering) {
            // 反向遍历：从当前节点向 parent 找到所有未记录的祖先
            ArrayList toRecord = new ArrayList();
            CallNode current = node;
            // The walk stops at the first node already in active, or at the root, so no node is
            // entered twice.
            while (current != null && !this.active.contains(current)) {
                toRecord.add(current);
                current = current.parent;
            }

            // 按从外到内的顺序记录并添加到 active 集合（前面的是外层）
            if (toRecord.size() > 0) {
                int recorded = 0;
                // Walks in reverse so that outer calls are added and printed before inner ones.
                for (int i = toRecord.size() - 1; i >= 0; --i) {
                    CallNode n = (CallNode) toRecord.get(i);
                    // A node is added even if it is not recordable, so later walks stop at it.
                    this.active.add(n);
                    MethodInfo nm = n.getMethod();
                    if (nm == null) {
                        continue;
                    }
                    if (ThreadRecord.isRecordable(nm.getSignature())) {
                        this.emitted = true;
                        this.controller.appendCallLine(entering, n, nm, n.parent, thread,
                                (n == node) ? time : n.getStartTime());
                        // Stops after maxDepth recordable nodes, and inner nodes left unvisited
                        // stay out of active; a negative maxDepth means no limit.
                        if (++recorded >= this.maxDepth && this.maxDepth >= 0)
                            break;
                    }
                }
            }
        } else {
            this.active.remove(node);
        }

        // A time separator is added on a matched exit only if something was emitted since the last
        // one.
        if (!entering && this.emitted) {
            this.controller.addEntry(Long.valueOf(time),
                    "==" + String.format("%.3f", Float.valueOf((float) time / 1000.0F / 1000.0F)) + "==", null);
            this.emitted = false;
        }
    }
}
