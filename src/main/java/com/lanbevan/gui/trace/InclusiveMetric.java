/*
 * Reports the inclusive time of a thread record or method, and the total time of a trace stats
 * entry, as one long value.
 */
package com.lanbevan.gui.trace;

/**
 * Use inclusive time as the selection metric
 */
public final class InclusiveMetric implements Metric {
  @Override
  public long valueOf(ThreadRecord t) {
    return t.getInclusiveTime();
  }

  @Override
  public long valueOf(MethodInfo m) {
    return m.getInclusiveTime();
  }

  @Override
  public long valueOf(TraceStats s) {
    return s.getTime();
  }
}
