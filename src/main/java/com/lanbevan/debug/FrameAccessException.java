package com.lanbevan.debug;

/**
 * Thrown when frames are asked of a thread that is not suspended, or when the VM is resumed while
 * it is already running.
 */
public class FrameAccessException extends RuntimeException {

    public FrameAccessException() {
        super("Target VM must be in interrupted state.");
    }

    public FrameAccessException(String message) {
        super(message);
    }
}
