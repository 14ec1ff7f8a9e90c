package com.lanbevan.gui.trace;

/**
 * Holds stats for calls between a caller and one of its
 * callees. The statistics for the calls to a particular callee
 * are accumulated here.
 */
public class TraceStats {
  protected long time;
  protected long selfTime;
  protected int calls;
  protected MethodInfo caller;
  protected MethodInfo callee;
  protected boolean recursive;

  public TraceStats() {
  }

  public TraceStats(MethodInfo caller, MethodInfo callee, boolean recursive) {
    this.caller = caller;
    this.callee = callee;
    this.recursive = recursive;
  }

  /**
   * Adds one call's times to the running totals and counts that call.
   */
  public void accumulate(long time, long selfTime) {
    this.time += time;
    this.selfTime += selfTime;
    this.calls++;
  }

  /**
   * Overwrites both times but leaves the call count unchanged.
   */
  public void setTimes(long inclTime, long exclTime) {
    this.time = inclTime;
    this.selfTime = exclTime;
  }

  public long getTime() {
    return time;
  }

  public long getSelfTime() {
    return selfTime;
  }

  public void setCalls(int calls) {
    this.calls = calls;
  }
}
