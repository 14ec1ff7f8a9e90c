package com.lanbevan.gui.trace;

/**
 * Creates a trace stats object that simply returns the elapsed
 * times from the given MethodInfo object
 */
public class DelegatingStats extends TraceStats {
  public DelegatingStats(MethodInfo mi) {
    this.callee = mi;
    this.caller = mi;
  }

  /**
   * Reads live from the callee, so any time stored in this object is ignored.
   */
  @Override
  public long getTime() {
    return callee.getElapsedTime();
  }

  @Override
  public long getSelfTime() {
    return callee.getElapsedSelfTime();
  }
}
