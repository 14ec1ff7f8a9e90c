package com.lanbevan.debug;

/**
 * The program the debugger tests attach to (started in its own JVM with -agentlib:jdwp).
 * LateLoaded is loaded about three seconds after the start.
 */
public class DebugTarget {
    static int counter;

    public static void main(String[] args) throws Exception {
        for (int i = 0; ; i++) {
            counter = tick(i);
            if (i == 120) {
                new LateLoaded().run();
            }
            Thread.sleep(25);
        }
    }

    static int tick(int x) {
        int y = x + counter;
        return y % 1000;
    }

    static class LateLoaded {
        void run() {
            counter += 1;
        }
    }
}
