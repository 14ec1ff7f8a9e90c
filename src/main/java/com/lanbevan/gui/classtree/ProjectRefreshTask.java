/*
 * Runs on the event thread, creating a new classes root node on the browser and passing it to the
 * class tree's setupDateNode.
 */
package com.lanbevan.gui.classtree;

class ProjectRefreshTask implements java.lang.Runnable {
    final ProjectChangeListener owner;
    ProjectRefreshTask(ProjectChangeListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.owner.rootNode = owner.owner.createRootNode(ClassBrowser.CLASSES_ROOT_NAME);
        owner.owner.classTree.setupDateNode(owner.owner.rootNode); }
}
