/*
 * Gathers each import's qualified name into a set, once per name, as javac's tree scanner walks a
 * compilation unit; collectImports in SourceParser returns that set.
 */
package com.lanbevan.gui.codeparser;

import com.sun.source.tree.ImportTree;
import com.sun.source.util.TreeScanner;

import java.util.HashSet;

/**
 * Collects the qualified name of every import.
 */
class ImportCollector extends TreeScanner {
    final SourceParser parser;
    public HashSet<String> imports = new HashSet<String>();
    
    public ImportCollector(SourceParser aparser) {
        parser = aparser;
    }

    @Override
    public Object visitImport(ImportTree node, Object p) {
        // A wildcard import gives a name ending in ".*", for example "java.util.*".
        String sym = node.getQualifiedIdentifier().toString();
        imports.add(sym);
        return super.visitImport(node, p);
    }
    
}
