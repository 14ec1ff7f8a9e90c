package com.lanbevan.debug;

/**
 * Thrown when attaching to or launching a target VM fails.
 */
public class ConnectFailedException extends RuntimeException {

    public ConnectFailedException(String message) {
        super(message);
    }

    public ConnectFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
