/*
 * Tree visitor that copies a compilation unit's declared package name into the owning
 * SourceParser's mPackageName field.
 */
package com.lanbevan.gui.codeparser;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.TreeScanner;

class PackageNameScanner extends TreeScanner {
    final SourceParser parser;

    public PackageNameScanner(SourceParser aparser) {
        parser = aparser;
    }

    @Override
    public Object visitCompilationUnit(CompilationUnitTree node, Object p) {
        if (node.getPackageName() != null) {
            parser.mPackageName = node.getPackageName().toString();            
        }

        // Returns without visiting any children, so nothing below the compilation unit is scanned.
        return null;
    }
    
}
