package com.lanbevan.debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs adb and the generated command scripts.
 */
public class AdbExecutor {

    private AdbExecutor() {
    }

    /**
     * Runs the command, waits for it and returns its output with stderr merged in ("error: cannot
     * bind to socket" arrives on stderr).
     */
    public static String run(String[] cmd) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.redirectErrorStream(true);
        Process process = builder.start();
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        process.waitFor();
        return out.toString();
    }

    public static String runCommand(String[] cmd) throws IOException, InterruptedException {
        return run(cmd);
    }

    /**
     * Starts a generated .sh or .bat file. On other systems than Windows the script is handed to
     * /bin/sh, so it needs no "#!" line.
     */
    public static Process exec(Runtime runtime, String script) throws IOException {
        if (File.separatorChar == '\\') {
            return runtime.exec(new String[] {script});
        }
        return runtime.exec(new String[] {"/bin/sh", script});
    }

    public static Process execWithRuntime(Runtime runtime, String script) throws IOException {
        return exec(runtime, script);
    }

    public static Process execute(Runtime runtime, String script) throws IOException {
        return exec(runtime, script);
    }
}
