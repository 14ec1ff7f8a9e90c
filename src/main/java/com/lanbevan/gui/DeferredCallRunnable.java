/*
 * Captures a file name, group name and navigation flag so the call can be queued as a Runnable and
 * later passed unchanged to the owner panel's openOrDefer.
 */
package com.lanbevan.gui;

// 定义一个类来持有参数
// Define a class to hold parameters
class DeferredCallRunnable implements Runnable {
    final SourceEditorPanel owner;

    final String name;
    final String label;
    final boolean flag;

    DeferredCallRunnable(SourceEditorPanel owner, String fileName, String groupName, boolean navi) {
        this.owner = owner;
        name = fileName;
        label = groupName;
        flag = navi;
    }

    @Override
    public void run() {
        owner.openOrDefer(name, label, flag);
    }
}
