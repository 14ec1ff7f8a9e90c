/*
 * Runnable posted to the Swing event thread by InstancesTask; it calls showWindow on that task's
 * FrameState with one instance name and whether the class list is empty.
 */
package com.lanbevan.gui;

import java.util.List;

class InstanceSelectTask implements Runnable {
    final String className;

    final List instances;
    final InstancesTask task;

    InstanceSelectTask(InstancesTask instancesTask, String name, List list) {

        this.task = instancesTask;
        this.className = name;
        this.instances = list;
    }

    public void run() {
        this.task.owner.showWindow(this.className, this.instances.size() < 1);
    }
}
