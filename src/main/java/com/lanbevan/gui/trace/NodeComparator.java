/*
 * Sorts trace stats entries by the chosen metric, largest value first. The stored method info
 * plays no part in the ordering.
 */
package com.lanbevan.gui.trace;

import java.util.Comparator;

class NodeComparator implements Comparator {
  final MethodInfo info;
  final Metric metric;

  NodeComparator(MethodInfo info, Metric metric) {
    this.info = info;
    this.metric = metric;
  }

  public int compareStats(TraceStats j1, TraceStats j2) {
    // Example: j1 at 5 and j2 at 9 returns 1, so j2 sorts ahead of j1.
    return metric.valueOf(j2) > metric.valueOf(j1) ? 1 : metric.valueOf(j2) < metric.valueOf(j1) ? -1 : 0;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareStats((TraceStats) o1, (TraceStats) o2);
  }
}
