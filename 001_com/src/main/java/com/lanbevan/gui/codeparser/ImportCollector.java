package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.GUI;
import com.sun.source.tree.ImportTree;
import com.sun.source.util.TreeScanner;

import java.util.HashSet;

/**
 * Collects the qualified name of every import. It also registers each one in the current session's
 * symbol table.
 */
class ImportCollector extends TreeScanner {
    final SourceParser parser;
    public HashSet<String> imports = new HashSet<String>();
    
    public ImportCollector(SourceParser aparser) {
        parser = aparser;
    }

    @Override
    public Object visitImport(ImportTree node, Object p) {
        String sym = node.getQualifiedIdentifier().toString();
        imports.add(sym);

        // A repeated import is stored once in the set but reaches the symbol table each time.
        // Needs an active vmSession.
        GUI.vmSession.getCurrent().getSymbolTable().addImport(sym);
        return super.visitImport(node, p);
    }
    
}
