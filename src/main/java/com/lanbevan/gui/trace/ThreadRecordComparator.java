package com.lanbevan.gui.trace;

import java.util.Comparator;

class ThreadRecordComparator implements Comparator {
    final TraceFile owner;
    final Metric metric;

    ThreadRecordComparator(TraceFile owner, Metric sortOption) {
        this.owner = owner;
        this.metric = sortOption;
    }

    /**
     * Highest metric first; ties go by name in reverse alphabetical order.
     */
    public int compareRecords(ThreadRecord a, ThreadRecord b) {
        if (this.metric.valueOf(b) > this.metric.valueOf(a)) {
            return 1;
        } else if (this.metric.valueOf(b) < this.metric.valueOf(a)) {
            return -1;
        } else {
            return b.getName().compareTo(a.getName());
        }
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareRecords((ThreadRecord) a, (ThreadRecord) b);
    }
}
