/*
 * Walks a javac syntax tree and mirrors it as a StructNode outline. Under the caller's root it
 * adds a package node (kind 5), then classes (kind 1), methods (kind 2) and variables (kind 3),
 * nested by scope. currentNode is a cursor: each visit method moves it down to its new node before
 * scanning children and back up afterwards. Start and end offsets are javac character positions;
 * end offsets come from the unit's end-position table. Modifiers become flag bits: public 1,
 * protected 2, private 4, static 8, final 0x10.
 */
package com.lanbevan.gui.codeparser;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.NewClassTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.TreeScanner;
import com.sun.tools.javac.tree.EndPosTable;
import com.sun.tools.javac.tree.JCTree.JCClassDecl;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCExpression;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.JCTree.JCNewClass;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;

import java.util.List;

import javax.lang.model.element.Modifier;

class StructNodeBuilder extends TreeScanner {
    final SourceParser parser;

    public StructNodeBuilder(SourceParser aparser, StructNode root) {
        parser = aparser;
        rootNode = root;
        currentNode = root;
    }
    
    StructNode rootNode = null; 
    StructNode currentNode = null;
    /**
     * Taken from the compilation unit before any class, method or variable is visited, because
     * their end offsets are looked up in it.
     */
    EndPosTable endPositions = null;
    int methodDepth = 0;
    
    int anonymousCount = 1;

    
    @Override
    public Object visitCompilationUnit(CompilationUnitTree node, Object p) {
        // With no package clause, the parser's mPackageName keeps whatever value it already held.
        if (node.getPackageName() != null) {
            parser.mPackageName = node.getPackageName().toString();            
        }

        // kind 5: package
        StructNode packageNode = new StructNode((char)5, parser.mPackageName,
                                                -1, -1);
        currentNode.addNode(packageNode);
        // Everything else in the unit nests under this package node.
        currentNode = packageNode;
        
        // Cast to the javac implementation type to reach its endPositions table.
        JCCompilationUnit rawUnit = (JCCompilationUnit) node;
        endPositions = rawUnit.endPositions;

        return super.visitCompilationUnit(node, p);
    }
    
    /**
     * Innermost new-expression being scanned, so an anonymous class body can take its name and
     * start position from the expression that creates it.
     */
    NewClassTree currentNewClass = null;
    
    @Override
    public Object visitNewClass(NewClassTree node, Object p) {
        // Saves and restores the outer value so nested new-expressions unwind correctly.
        NewClassTree previousNewClass = currentNewClass;
        currentNewClass = node;
        Object a = super.visitNewClass(node, p);
        currentNewClass = previousNewClass;
        return a;
    }

    /**
     * Sets modifiers to 2 for interfaces and 3 for enums; other kinds keep whatever modifiers the
     * node already had.
     */
    private void setClassKind(ClassTree node, StructNode structNode) {
        if (node.getKind() == null) {
            return;
        }        
        String kind = node.getKind().toString();
        if ("INTERFACE".equals(kind)) {                    
            structNode.modifiers = (char)2;
        }
        else if ("ENUM".equals(kind)) {                    
            structNode.modifiers = (char)3;
        }        
    }
    
    @Override
    public Object visitClass(ClassTree node, Object p) {
        String s = node.getSimpleName().toString();
        JCClassDecl rawNode = (JCClassDecl) node;
        
        // The start position includes leading modifiers and annotations.
        int startPos = rawNode.getStartPosition();            
        // For annotated classes, start moves to the line of the declaration itself. Example:
        // "@Deprecated\npublic class A" starts at 0, and the newline at 11 moves start to 12.
        if (node.getModifiers().getAnnotations().size() > 0) {                
            int preStartPos = rawNode.pos;
            startPos = parser.adjustToLineStart(startPos, preStartPos);
        }
        int endPos = rawNode.getEndPosition(endPositions);

        // An empty simple name means an anonymous class body.
        if (s.isEmpty()) {
            if (currentNewClass != null) {
                // Named after the instantiated type in brackets, so new Runnable() {...} gives
                // "[Runnable]". Without an enclosing new-expression the name stays empty.
                s = "[" + currentNewClass.getIdentifier().toString() + "]";
            }
            anonymousCount ++;
            
            if (currentNewClass != null) {                
                // Starts at the new-expression rather than the body, so the node covers the whole
                // new Foo(...) {...} text.
                startPos = ((JCNewClass) currentNewClass).getStartPosition();
            }
            StructNode anonymous = currentNode.addAnonymous(s, startPos, endPos);
            setClassKind(node,anonymous);
            if (anonymous != null) {
                currentNode = anonymous;                
            }
        }
        else {
        
            // A class nested directly in a class gets a "$" prefix, so Inner inside Outer is
            // stored as "$Inner".
            if (currentNode.kind == 1) { // inner class
                s = "$" + s;
                StructNode classNode = new StructNode((char)1, s, startPos, endPos);
                setClassKind(node,classNode);
                currentNode.addNode(classNode);
                currentNode = classNode; 
            }
            else if (currentNode.kind == 5 || currentNode.kind == 0) { // package or root
                StructNode classNode = new StructNode((char)1, s, startPos, endPos);
                setClassKind(node,classNode);
                currentNode.addNode(classNode);
                currentNode = classNode; 
            }
            else {
                // Classes under a method or variable go through addUniqueChild; the cursor only
                // moves if it returns a node.
                StructNode classNode = currentNode.addUniqueChild(s, startPos, endPos);
                setClassKind(node,classNode);
                if (classNode != null) {
                    currentNode = classNode; 
                }
            }

            // typeName starts as the superclass text, and implemented interfaces are appended
            // after it.
            if (rawNode.extending != null) {
                currentNode.typeName = rawNode.extending.toString();
            }
        

            if (node.getModifiers().getFlags().size() > 0) {            
                for (Modifier mf : node.getModifiers().getFlags()) {
                    // Access modifiers exclude each other, so an else-if chain is enough; static
                    // and final are tested on their own.
                    if (mf == Modifier.PUBLIC) {
                        currentNode.flags |= 1;
                    }
                    else if (mf == Modifier.PROTECTED) {                    
                        currentNode.flags |= 2;
                    }
                    else if (mf == Modifier.PRIVATE) {
                        currentNode.flags |= 4;
                    }

                    if (mf == Modifier.STATIC) {
                        currentNode.flags |= 8;
                    }
                    if (mf == Modifier.FINAL) {
                        currentNode.flags |= 0x10;
                    }
                }
            }
        

            if (rawNode.implementing != null) {
                for (JCExpression e : rawNode.implementing) {
                    // A separator goes only between entries: extends B implements C, D gives
                    // "B|[C]|[D]".
                    if (!currentNode.typeName.isEmpty()) {
                        currentNode.typeName += "|";
                    }
                    currentNode.typeName += "["+e.toString()+"]";
                }
            }
        }

        // Members are scanned with the cursor on this class node.
        Object s2 = super.visitClass(node, p);
        
        // Pops back to the enclosing node; this relies on the branch above having pushed exactly
        // one level.
        currentNode = (StructNode) currentNode.parent();
        return s2;
    }

    /**
     * Joins the declared parameter types with commas inside parentheses. (int a, String b) gives
     * "(int,String)", and no parameters give "()". Names are dropped, so overloads differ only by
     * their types.
     */
    private String buildSignature(MethodTree node) {
        String signature = "";
        for (JCVariableDecl param : (List<JCVariableDecl>) node.getParameters()) {
            if (!signature.isEmpty())
                signature += ",";
            signature += param.vartype.toString();
        }
        return "(" + signature + ")";        
    }
    
    @Override
    public Object visitMethod(MethodTree node, Object p) {
        
        JCMethodDecl rawNode = (JCMethodDecl) node;
        int startPos = rawNode.getStartPosition();
            
        if (node.getModifiers().getAnnotations().size() > 0) {                
            int preStartPos = rawNode.pos;
            startPos = parser.adjustToLineStart(startPos, preStartPos);
        }
        
        int endPos = rawNode.getEndPosition(endPositions);

        // kind 2: function
        StructNode methodNode = new StructNode((char)2, node.getName().toString() + buildSignature(node),
                                               startPos, endPos);

        // Constructors have no return type in the tree, so their typeName is left untouched.
        if (node.getReturnType() != null) {
            methodNode.typeName = node.getReturnType().toString();
        }
        
        // Parameters are recorded on the method node only when the parser's mParseMethodPara is
        // on, each with its offset, type text and name.
        if (parser.mParseMethodPara) {                    
            for (VariableTree v : node.getParameters()) {
                if (v instanceof JCVariableDecl) {
                    JCVariableDecl vd = (JCVariableDecl) v;                    
                    methodNode.addAnnotation(
                        vd.pos, v.getType().toString(),v.getName().toString());
                }
                else {
                    // -1 stands in for an offset when the parameter is not a javac declaration
                    // node.
                    methodNode.addAnnotation( 
                        -1, v.getType().toString(),v.getName().toString());
                }
            }
        }

        if (node.getModifiers().getFlags().size() > 0) {            
            for (Modifier mf : node.getModifiers().getFlags()) {
                if (mf == Modifier.PUBLIC) {
                    methodNode.flags |= 1;
                }
                else if (mf == Modifier.PROTECTED) {                    
                    methodNode.flags |= 2;
                }
                else if (mf == Modifier.PRIVATE) {
                    methodNode.flags |= 4;
                }

                if (mf == Modifier.STATIC) {
                    methodNode.flags |= 8;
                }
                if (mf == Modifier.FINAL) {
                    methodNode.flags |= 0x10;
                }
            }
        }
        
        // The cursor moves into the method, so its parameters, locals and local classes nest under
        // it.
        currentNode.addNode(methodNode);
        currentNode = methodNode;
        methodDepth ++;
        
        Object s2 = super.visitMethod(node, p);

        methodDepth --;
        currentNode = (StructNode) currentNode.parent();

        return s2;
    }
    
    /**
     * When true, variables add no nodes, but their initializers are still scanned.
     */
    boolean skipFields  = false;
    
    @Override
    public Object visitVariable(VariableTree node, Object p) {
        
        // Saved before any push so the cursor is restored whether or not a node was added.
        StructNode currentParent = currentNode;
        if (!skipFields) {
            JCVariableDecl rawNode = (JCVariableDecl) node;
    
            int startPos = rawNode.getStartPosition();            
            int endPos = rawNode.getEndPosition(endPositions);
    
            // kind 3: variable
            StructNode fieldNode = new StructNode((char)3, node.getName().toString(), startPos, endPos);
    
            // Fields, method parameters and local variables all reach this method, since the
            // scanner visits parameters and locals too.
            if (node.getType() != null) {
                fieldNode.typeName = node.getType().toString();
            }
                                                    
            if (node.getModifiers().getFlags().size() > 0) {            
                for (Modifier mf : node.getModifiers().getFlags()) {
                    if (mf == Modifier.PUBLIC) {
                        fieldNode.flags |= 1;
                    }
                    else if (mf == Modifier.PROTECTED) {                    
                        fieldNode.flags |= 2;
                    }
                    else if (mf == Modifier.PRIVATE) {
                        fieldNode.flags |= 4;
                    }
    
                    if (mf == Modifier.STATIC) {
                        fieldNode.flags |= 8;
                    }
                    if (mf == Modifier.FINAL) {
                        fieldNode.flags |= 0x10;
                    }
                }
            }        
            currentNode.addNode(fieldNode);        
            // The cursor moves into the variable so an anonymous class in its initializer nests
            // under it.
            currentNode = fieldNode;
        }
        
        Object s2 = super.visitVariable(node, p);
        
        currentNode = currentParent;
        return s2;
    }

}
