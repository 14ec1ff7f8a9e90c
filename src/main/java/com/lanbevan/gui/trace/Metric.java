package com.lanbevan.gui.trace;

/**
 * A strategy interface for characterizing a dimension of measurement (inclusive or exclusive time)
 */
interface Metric {
  /**
   * Shared instances; neither implementation holds state, so one of each suffices.
   */
  Metric inclusive = new InclusiveMetric();
  Metric exclusive = new ExclusiveMetric();

  long valueOf(ThreadRecord t);
  long valueOf(MethodInfo m);
  long valueOf(TraceStats s);
}
