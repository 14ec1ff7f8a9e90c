package com.lanbevan.gui.trace;

/**
 * One call in a thread's call tree; the timing fields are filled in elsewhere and pushed into the
 * method totals by report.
 */
class CallNode {
    private String label;
    private final ThreadRecord thread;
    private final MethodInfo method;
    final CallNode parent;
    private boolean recursive;

    long startTime;
    long endTime;
    long childTime;
    long lastTime;
    long totalCpu;
    long totalWall;
    long selfCpu;
    long selfWall;

    CallNode(ThreadRecord thread, MethodInfo method, CallNode parent) {
        this.thread = thread;
        this.method = method;
        this.label = method.getDisplayName();
        this.parent = parent;
    }

    /**
     * Re-reads the display name, replacing any label set through setLabel.
     */
    public void refreshLabel() {
        this.label = this.method.getDisplayName();
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getSelfWall() {
        return this.selfWall;
    }

    public long getSelfCpu() {
        return this.selfCpu;
    }

    public long getTotalWall() {
        return this.totalWall;
    }

    public long getTotalCpu() {
        return this.totalCpu;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ThreadRecord getThread() {
        return this.thread;
    }

    public int getThreadIndex() {
        return this.thread.getIndex();
    }

    public MethodInfo getMethod() {
        return this.method;
    }

    public boolean isRecursive() {
        return this.recursive;
    }

    void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * The same delta is added to both wall and CPU self time.
     */
    void addSelfTime(long delta) {
        this.selfWall += delta;
        this.selfCpu += delta;
    }

    /**
     * Adds CPU times into the parent, so a child must report before its parent for the totals to
     * include it.
     */
    void report() {
        if (this.parent != null) {
            this.parent.selfCpu += this.selfCpu;
            this.parent.totalCpu += this.totalCpu;
        }

        this.method.addWallTimes(this.selfWall, this.totalWall);
        // Recursive nodes are left out of this second wall total.
        if (!this.recursive) {
            this.method.addRecursiveWallTimes(this.selfWall, this.totalWall);
        }

        this.method.addCpuTimes(this.selfCpu, this.totalCpu, this.recursive, this.parent);
    }
}
