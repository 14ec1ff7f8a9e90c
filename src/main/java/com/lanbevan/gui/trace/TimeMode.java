package com.lanbevan.gui.trace;

/**
 * Timing choice: thread CPU time, wall time, or dual.
 */
enum TimeMode {
    THREAD_CPU,
    WALL,
    DUAL
}
