/*
 * Reports the exclusive time of a thread record or method, and the self time of a trace stats
 * entry, as one long value.
 */
package com.lanbevan.gui.trace;

/**
 * Use exclusive time as the selection metric
 */
public final class ExclusiveMetric implements Metric {
  @Override
  public long valueOf(ThreadRecord t) {
    return t.getExclusiveTime();
  }

  @Override
  public long valueOf(MethodInfo m) {
    return m.getExclusiveTime();
  }

  @Override
  public long valueOf(TraceStats s) {
    return s.getSelfTime();
  }
}
