/*
 * Default provider that returns no nodes or records and measures by inclusive time.
 */
package com.lanbevan.gui.trace;

public abstract class TraceSource {
  public MethodInfo[] getNodes() { return null; };

  public ThreadRecord[] getRecords() { return null; }

  public Metric getMetric() { return Metric.inclusive; };
}
