package com.lanbevan.gui.trace;

/**
 * One method of a method-trace file (a line of its "*methods" section) with the times of all its
 * calls. Times are in microseconds. The call nodes report into it when they end.
 */
public class MethodInfo {
    private final int id;
    private final String className;
    private final String methodName;
    private final String descriptor;
    private final String sourceFile;
    private final int lineNumber;
    private final String name;
    private final String displayName;

    private long elapsedTime;
    private long elapsedSelfTime;
    private long inclusiveRealTime;
    private long exclusiveRealTime;
    private long inclusiveCpuTime;
    private long exclusiveCpuTime;
    private final int[] callCounts = new int[2];

    /**
     * className is dotted; methodName and descriptor are null for a pseudo method that only names
     * a class or an activity such as "(gc)".
     */
    MethodInfo(int id, String className, String methodName, String descriptor, String sourceFile, int lineNumber) {
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.descriptor = descriptor;
        this.sourceFile = sourceFile;
        this.lineNumber = lineNumber;
        if (methodName == null) {
            this.name = className;
            this.displayName = className;
        } else {
            this.name = className + "." + methodName + (descriptor == null ? "" : " " + descriptor);
            String simple = className == null ? "" : className.substring(className.lastIndexOf('.') + 1);
            this.displayName = simple + "." + methodName;
        }
    }

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * The method's name as the trace filters match it ("class:method" filters); null for a pseudo
     * method. The type descriptor is part of getName.
     */
    public String getSignature() {
        return methodName;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public long getInclusiveTime() {
        return inclusiveCpuTime;
    }

    public long getExclusiveTime() {
        return exclusiveCpuTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getElapsedSelfTime() {
        return elapsedSelfTime;
    }

    public long getInclusiveRealTime() {
        return inclusiveRealTime;
    }

    public long getExclusiveRealTime() {
        return exclusiveRealTime;
    }

    public long getInclusiveCpuTime() {
        return inclusiveCpuTime;
    }

    public long getExclusiveCpuTime() {
        return exclusiveCpuTime;
    }

    public long getCpuTime() {
        return inclusiveCpuTime;
    }

    /**
     * Calls counted once per call: [0] the calls not inside another call of this method, [1] the
     * recursive ones.
     */
    public int[] getCallCounts() {
        return callCounts;
    }

    /**
     * Wall times of every call, recursive ones included.
     */
    void addWallTimes(long self, long total) {
        elapsedSelfTime += self;
        elapsedTime += total;
    }

    /**
     * Wall times of the calls not inside another call of this method, so nested calls are not
     * counted twice.
     */
    void addRecursiveWallTimes(long self, long total) {
        exclusiveRealTime += self;
        inclusiveRealTime += total;
    }

    void addCpuTimes(long self, long total, boolean recursive, CallNode parent) {
        exclusiveCpuTime += self;
        if (!recursive) {
            inclusiveCpuTime += total;
            callCounts[0]++;
        } else {
            callCounts[1]++;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
