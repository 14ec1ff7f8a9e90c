package com.lanbevan.gui.trace;

/**
 * Pairs a display name with a call node; both fields can be changed.
 */
class NamedNode {
    String name;
    CallNode node;

    public NamedNode(String name, CallNode node) {
        this.name = name;
        this.node = node;
    }
}
