/*
 * Node for a bracketed list: accessors expose LBRACK, RBRACK, an optional expression list and a
 * COMMA token from the children, each null when absent, and Groovy visitors receive the node
 * through visitList.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$ListContext extends GroovyParser$GroovyParserRuleContext {
    public TerminalNode LBRACK() {
        return getToken(81, 0);
    }

    public TerminalNode RBRACK() {
        return getToken(82, 0);
    }

    public GroovyParser$ExpressionListContext expressionList() {
        return (GroovyParser$ExpressionListContext) (getRuleContext(GroovyParser$ExpressionListContext.class, 0));
    }

    /**
     * Only the first COMMA child is returned, so this shows whether a comma was matched here, not
     * how many were.
     */
    public TerminalNode COMMA() {
        return getToken(84, 0);
    }

    public GroovyParser$ListContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        return 125;
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor) return ((GroovyParserVisitor<? extends Result>) visitor).visitList(this);
        else return visitor.visitChildren(this);
    }
}
