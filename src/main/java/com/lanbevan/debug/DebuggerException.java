package com.lanbevan.debug;

/**
 * Thrown by the debug session's calls when no VM is attached.
 */
public class DebuggerException extends RuntimeException {

    public DebuggerException() {
        super("There is no currently attached VM session.");
    }

    public DebuggerException(String message) {
        super(message);
    }
}
