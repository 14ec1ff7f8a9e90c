/*
 * Runs a prepared trace command on a pool thread by passing it to the runner's runTraceView.
 */
package com.lanbevan.gui.trace;

class TraceRunTask implements Runnable {
  final String command;
  final TraceViewRunner runner;

  TraceRunTask(TraceViewRunner runner, String command) {
    this.runner = runner;
    this.command = command;
  }

  @Override
  public void run() {
    runner.runTraceView(command);
  }
}
