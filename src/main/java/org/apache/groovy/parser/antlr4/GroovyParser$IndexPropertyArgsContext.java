/*
 * Node for index-style property arguments: it exposes bracket tokens, an optional QUESTION token
 * and the expression list found among its children, each null when absent, and it dispatches
 * Groovy visitors to visitIndexPropertyArgs.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$IndexPropertyArgsContext extends GroovyParser$GroovyParserRuleContext {
    public TerminalNode LBRACK() {
        return getToken(81, 0);
    }

    public TerminalNode RBRACK() {
        return getToken(82, 0);
    }

    /**
     * A non-null result is the only sign on this node that the QUESTION token was matched; no flag
     * field records it.
     */
    public TerminalNode QUESTION() {
        return getToken(91, 0);
    }

    public GroovyParser$ExpressionListContext expressionList() {
        return (GroovyParser$ExpressionListContext) (getRuleContext(GroovyParser$ExpressionListContext.class, 0));
    }

    public GroovyParser$IndexPropertyArgsContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        // Rule number that ANTLR's rule-name lookups use for this node.
        return 122;
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitIndexPropertyArgs(this);
        else return visitor.visitChildren(this);
    }
}
