package com.lanbevan.gui.codeparser;

/**
 * Root of the source-node tree of a Kotlin file (see KotlinParser.convertJavaSourceNode).
 */
public class SourceRootNode extends SourceNode {

    public SourceRootNode() {
        super('\0', "", -1, -1);
    }

    /** The innermost declaration whose range holds pos, or null. */
    public StructNode getNodeAt(int pos) {
        return deepestAt(this, pos);
    }

    private static StructNode deepestAt(StructNode node, int pos) {
        if (node.childs() != null) {
            for (StructNode child : node.childs()) {
                StructNode found = deepestAt(child, pos);
                if (found != null) {
                    return found;
                }
            }
        }
        if (node.kind != '\0' && node.kind != '\005' && node.minVersion <= pos && pos <= node.maxVersion) {
            return node;
        }
        return null;
    }
}
