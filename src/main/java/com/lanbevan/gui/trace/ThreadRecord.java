package com.lanbevan.gui.trace;

import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;

/**
 * One thread of a method-trace file (a line of its "*threads" section). While the file is read it
 * holds the thread's open calls; afterwards its times.
 */
public class ThreadRecord {
    private final int id;
    private final String name;
    private final int index;
    final ArrayList<CallNode> stack = new ArrayList<CallNode>();
    final ArrayList<CallNode> calls = new ArrayList<CallNode>();
    long lastCpuTime;
    long lastWallTime;
    private long cpuTime;
    private long inclusiveTime;
    private long exclusiveTime;

    ThreadRecord(int id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public long getCpuTime() {
        return cpuTime;
    }

    public long getInclusiveTime() {
        return inclusiveTime;
    }

    public long getExclusiveTime() {
        return exclusiveTime;
    }

    /**
     * Adds a finished top-level call of this thread to its times.
     */
    void addTopLevelCall(CallNode node) {
        calls.add(node);
        cpuTime += node.getTotalCpu();
        inclusiveTime += node.getTotalCpu();
        exclusiveTime += node.getSelfCpu();
    }

    /**
     * Whether a call of a method matching the patterns is open on this thread now (the call being
     * entered or left counts). A null class pattern matches any class; patterns may hold "*".
     */
    public boolean matches(String classPattern, String methodPattern) {
        for (CallNode node : stack) {
            MethodInfo m = node.getMethod();
            if (m.getClassName() == null || m.getMethodName() == null) {
                continue;
            }
            if (classPattern != null && !TextUtils.matchesWildcardOrExact(classPattern, m.getClassName())
                    && !TextUtils.matchesWildcardOrExact(classPattern, m.getClassName().substring(m.getClassName().lastIndexOf('.') + 1))) {
                continue;
            }
            if (methodPattern == null || TextUtils.matchesWildcardOrExact(methodPattern, m.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a call of the method is open on this thread now.
     */
    public boolean isOnStack(MethodInfo method) {
        for (CallNode node : stack) {
            if (node.getMethod() == method) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a call of the method stays open once the innermost call (the one being left) is
     * popped, so the method is still running further out.
     */
    public boolean isPopped(MethodInfo method) {
        for (int i = 0; i < stack.size() - 1; i++) {
            if (stack.get(i).getMethod() == method) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether calls of the method belong in a sequence diagram: a real method, not a class
     * initializer or a compiler-made accessor.
     */
    public static boolean isRecordable(String signature) {
        return isValidMethodName(signature);
    }

    public static boolean isValidMethodName(String methodName) {
        if (methodName == null || methodName.isEmpty()) {
            return false;
        }
        return !methodName.equals("<clinit>") && !methodName.startsWith("access$") && !methodName.startsWith("lambda$");
    }

    @Override
    public String toString() {
        return name;
    }
}
