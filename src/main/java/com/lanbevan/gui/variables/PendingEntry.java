package com.lanbevan.gui.variables;

/**
 * A node waiting in dumpTree's walk: the node, the depth still to expand, and the line's indent.
 */
class PendingEntry {
    final VariableNode node;
    final int index;
    final String text;

    PendingEntry(VariableNode node, int index, String text) {
        this.node = node;
        this.index = index;
        this.text = text;
    }
}
