/*
 * Node for a local variable declaration, holding a single variable declaration child that is read
 * on demand, with rule index 78 and dispatch to visitLocalVariableDeclaration for Groovy visitors.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$LocalVariableDeclarationContext extends GroovyParser$GroovyParserRuleContext {
    /**
     * Returns the first VariableDeclarationContext child, or null when no such child exists.
     */
    public GroovyParser$VariableDeclarationContext variableDeclaration() {
        return (GroovyParser$VariableDeclarationContext) (getRuleContext(GroovyParser$VariableDeclarationContext.class, 0));
    }

    public GroovyParser$LocalVariableDeclarationContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        return 78;
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLocalVariableDeclaration(this);
        else return visitor.visitChildren(this);
    }
}
