package com.lanbevan.gui;

class ShowWaitTask implements Runnable {
    final FrameState owner;
    ShowWaitTask(FrameState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GUI.appendOutput(GUI.getString("str_wait_break"), true );
    }
}
