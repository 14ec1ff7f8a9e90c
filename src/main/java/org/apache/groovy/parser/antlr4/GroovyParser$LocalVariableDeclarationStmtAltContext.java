/*
 * Statement node for the local-variable-declaration alternative: it wraps a
 * LocalVariableDeclarationContext child, is created by copying a generic statement context and
 * routes Groovy visitors to visitLocalVariableDeclarationStmtAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$LocalVariableDeclarationStmtAltContext extends GroovyParser$StatementContext {
    public GroovyParser$LocalVariableDeclarationContext localVariableDeclaration() {
        return (GroovyParser$LocalVariableDeclarationContext) (getRuleContext(GroovyParser$LocalVariableDeclarationContext.class, 0));
    }

    /**
     * copyFrom takes the base context's parent, invoking state, and start and stop tokens, so the
     * new node sits where the generic one was.
     */
    public GroovyParser$LocalVariableDeclarationStmtAltContext(GroovyParser$StatementContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLocalVariableDeclarationStmtAlt(this);
        else return visitor.visitChildren(this);
    }
}
