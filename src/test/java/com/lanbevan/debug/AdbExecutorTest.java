package com.lanbevan.debug;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdbExecutorTest {
    @Test
    void runReturnsStderrWithStdout() throws Exception {
        // adb prints "error: cannot bind to socket" on stderr; the caller must see it
        String out = AdbExecutor.run(new String[] {"/bin/sh", "-c", "echo forwarded; echo 'error: cannot bind to socket' >&2"});
        assertTrue(out.contains("forwarded"));
        assertTrue(out.contains("error: cannot bind to socket"));
    }
}
