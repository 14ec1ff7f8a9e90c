/*
 * Searches a syntax tree for one class by qualified name, building a skeleton StructNode path with
 * zero positions as it goes. It descends into a class only while that class's qualified name is a
 * prefix of targetName. An exact match sets found and stops descent at that class. A unit whose
 * package is not a prefix of the target is not scanned at all.
 */
package com.lanbevan.gui.codeparser;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.NewClassTree;
import com.sun.source.util.TreeScanner;
import com.sun.tools.javac.tree.EndPosTable;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;

class StructTreeBuilder extends TreeScanner {
    final SourceParser parser;

    public StructTreeBuilder(SourceParser aparser, StructNode root, String aTargetName) {
        parser = aparser;
        rootNode = root;
        currentNode = root;
        targetName = aTargetName;
    }
    
    StructNode rootNode = null; 
    StructNode currentNode = null;
    EndPosTable endPositions = null;
    int methodDepth = 0;
    
    int anonymousCount = 1;
    String targetName = null;

    boolean skipRest = false;
    /**
     * Result read by SourceParser.containsClass after scanning.
     */
    boolean found = false;
    
    @Override
    public Object visitCompilationUnit(CompilationUnitTree node, Object p) {
        if (node.getPackageName() != null) {
            parser.mPackageName = node.getPackageName().toString();            
        }

        // Example: target a.b.C with package a.b goes on to scan classes, while package x.y
        // returns at once without visiting any class.
        if (targetName.startsWith(parser.mPackageName)) {
            // kind 5: package
            StructNode packageNode = new StructNode((char)5, parser.mPackageName,
                                                    -1, -1);
            currentNode.addNode(packageNode);
            currentNode = packageNode;
            return super.visitCompilationUnit(node, p);
        }
        skipRest = true;
        return p;
    }
    
    NewClassTree currentNewClass = null;
    
    @Override
    public Object visitNewClass(NewClassTree node, Object p) {
        NewClassTree prevNewClass = currentNewClass;
        currentNewClass = node;
        Object a = super.visitNewClass(node, p);
        currentNewClass = prevNewClass;
        return a;
    }

    /**
     * An exact match records success and returns false, since nothing inside the class needs
     * visiting. A strict prefix returns true so descent continues; anything else prunes the
     * subtree. The test is textual, so target a.b.Cat also descends into a.b.C.
     */
    private boolean matchesTarget(StructNode node) {
        if (targetName.compareTo(node.qualifyName("")) == 0) {
            skipRest = true;
            found = true;
            return false;            
        }
        else if (targetName.startsWith(node.qualifyName(""))) {
            return true;
        }
        return false; 
    }
    
    @Override
    public Object visitClass(ClassTree node, Object p) {
        String s = node.getSimpleName().toString();

        StructNode savedNode = currentNode;
        boolean enterBody = false;

        // Since && binds tighter than ||, named classes and unnamed ones outside a new-expression
        // take the named path, while anonymous bodies are added with an empty name.
        if (s != null && !s.isEmpty() || currentNewClass == null) {
            if (currentNode.kind == 1) { // inner class
                s = "$" + s;
                // Positions are 0 because the lookup only compares names.
                StructNode classNode = new StructNode((char)1, s, 0, 0);
                currentNode.addNode(classNode);
                enterBody = matchesTarget(classNode);
                currentNode = classNode; 
            }
            else if (currentNode.kind == 5 || currentNode.kind == 0) { // package or root
                StructNode classNode = new StructNode((char)1, s, 0, 0);
                currentNode.addNode(classNode);
                enterBody = matchesTarget(classNode);
                currentNode = classNode; 
            }
            else {
                StructNode classNode = currentNode.addUniqueChild(s, 0, 0);
                if (classNode != null) {
                    enterBody = matchesTarget(classNode);
                    currentNode = classNode; 
                }
            }
        }
        else {
            anonymousCount ++;
            StructNode classNode = currentNode.addAnonymous("", 0, 0);
            if (classNode != null) {
                enterBody = matchesTarget(classNode);
                currentNode = classNode; 
            }
        }

        // When the target is not below this class, p is returned without scanning, so its members
        // are never visited.
        Object s2 = p;
        if (enterBody) {
            s2 = super.visitClass(node, p);
        }
        
        // Restores the node that was current before any push above.
        currentNode = savedNode;
        return s2;
    }


    /**
     * Adds a method node so classes declared in the body qualify under the method's name. Unlike
     * StructNodeBuilder, the name carries no parameter signature.
     */
    @Override
    public Object visitMethod(MethodTree node, Object p) {
        String s = node.getName().toString();
        JCMethodDecl rawNode = (JCMethodDecl) node;

        // kind 2: function
        StructNode methodNode = new StructNode((char)2, s, 0, 0);
        currentNode.addNode(methodNode);
        currentNode = methodNode;
        methodDepth ++;
        
        Object s2 = super.visitMethod(node, p);

        methodDepth --;
        currentNode = (StructNode) currentNode.parent();

        return s2;
    }

}
