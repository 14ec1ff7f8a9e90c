package com.lanbevan.gui.trace;

/**
 * Called on each call entry or exit; parent may be null for a root call.
 */
public interface TraceListener {
    void onEvent(boolean entering, CallNode node, CallNode parent, ThreadRecord thread, long time);
}
