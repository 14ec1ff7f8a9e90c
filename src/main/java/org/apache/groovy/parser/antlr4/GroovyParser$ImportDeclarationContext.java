/*
 * Parse-tree node for an import declaration. Its accessors search this node's children for
 * optional annotations, the qualified name, an identifier and single tokens, and each returns null
 * when that piece is absent. accept hands the node to a GroovyParserVisitor's
 * visitImportDeclaration, or to plain child traversal for any other visitor.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$ImportDeclarationContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$AnnotationsOptContext annotationsOpt() {
        return (GroovyParser$AnnotationsOptContext) (getRuleContext(GroovyParser$AnnotationsOptContext.class, 0));
    }

    /**
     * Returns the first child terminal with token type 32, or null; the other token accessors here
     * use the same lookup with their own numbers.
     */
    public TerminalNode IMPORT() {
        return getToken(32, 0);
    }

    public GroovyParser$QualifiedNameContext qualifiedName() {
        return (GroovyParser$QualifiedNameContext) (getRuleContext(GroovyParser$QualifiedNameContext.class, 0));
    }

    public TerminalNode STATIC() {
        return getToken(42, 0);
    }

    public TerminalNode DOT() {
        return getToken(85, 0);
    }

    public TerminalNode MUL() {
        return getToken(103, 0);
    }

    public TerminalNode AS() {
        return getToken(7, 0);
    }

    /**
     * Nothing in this class assigns this field, so it stays null until set from outside, whereas
     * identifier() reads the children each time it is called.
     */
    public GroovyParser$IdentifierContext alias;

    public GroovyParser$IdentifierContext identifier() {
        return (GroovyParser$IdentifierContext) (getRuleContext(GroovyParser$IdentifierContext.class, 0));
    }

    public GroovyParser$ImportDeclarationContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        // Fixed rule number that ANTLR uses to map this node to its rule name.
        return 3;
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitImportDeclaration(this);
        else return visitor.visitChildren(this);
    }
}
