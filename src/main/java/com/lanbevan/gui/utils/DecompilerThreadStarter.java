package com.lanbevan.gui.utils;

final class DecompilerThreadStarter implements Runnable{
     final Runnable task;
     DecompilerThreadStarter(Runnable task) {
        this.task=task;

    }
     @Override
    public void run() {
        Thread run = new Thread(task);
        run.setName("decompiler");
        run.setPriority(Thread.MIN_PRIORITY);
        run.start();
    }

}
