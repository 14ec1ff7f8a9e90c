/*
 * Binary expression node for the alternative whose operator accessor is AND (token type 97).
 * Operands, optional newline nodes and the operator token are found among the children, while op,
 * left and right are public slots that stay null until assigned from outside. Groovy visitors go
 * to visitLogicalAndExprAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$LogicalAndExprAltContext extends GroovyParser$ExpressionContext {
    public Token op;
    public GroovyParser$ExpressionContext left;

    public List<? extends GroovyParser$NlsContext> nls() {
        return getRuleContexts(GroovyParser$NlsContext.class);
    }

    public GroovyParser$NlsContext nls(int i) {
        return getRuleContext(GroovyParser$NlsContext.class, i);
    }

    public List<? extends GroovyParser$ExpressionContext> expression() {
        return getRuleContexts(GroovyParser$ExpressionContext.class);
    }

    /**
     * expression(i) returns the i-th expression child, nested alternatives included, or null when
     * i is past the end; for a node with two operands, index 1 is the second one.
     */
    public GroovyParser$ExpressionContext expression(int i) {
        return getRuleContext(GroovyParser$ExpressionContext.class, i);
    }

    public TerminalNode AND() {
        return getToken(97, 0);
    }

    public GroovyParser$ExpressionContext right;

    public GroovyParser$LogicalAndExprAltContext(GroovyParser$ExpressionContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLogicalAndExprAlt(this);
        else return visitor.visitChildren(this);
    }
}
