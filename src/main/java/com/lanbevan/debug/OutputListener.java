package com.lanbevan.debug;

/**
 * Receives the session's diagnostics and the output of a launched target process.
 */
public interface OutputListener {

    void onOutput(String text);
}
