package com.lanbevan.gui.trace;

import java.util.Comparator;

class MethodInfoComparator implements Comparator {
    final TraceFile owner;
    final Metric metric;

    MethodInfoComparator(TraceFile owner, Metric sortOption) {
        this.owner = owner;
        this.metric = sortOption;
    }

    /**
     * Highest metric first; ties go by name in ascending order, the reverse of the thread
     * comparator.
     */
    public int compareMethods(MethodInfo a, MethodInfo b) {
        if (this.metric.valueOf(b) > this.metric.valueOf(a)) {
            return 1;
        } else if (this.metric.valueOf(b) < this.metric.valueOf(a)) {
            return -1;
        } else {
            return a.getName().compareTo(b.getName());
        }
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareMethods((MethodInfo) a, (MethodInfo) b);
    }
}
