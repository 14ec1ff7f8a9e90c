package com.lanbevan.gui;

import java.util.concurrent.CountDownLatch;

final class DecompileTask implements Runnable {
    final String path;
    final String outputPath;
    final CountDownLatch latch;
    DecompileTask(String path, String variant, CountDownLatch latch) {
        this.path = path;
        this.outputPath = variant;
        this.latch = latch;
    }
    public void run() {
        DecompilerRegistry.decompileFile(this.path, this.outputPath);
        this.latch.countDown();
    }
}
