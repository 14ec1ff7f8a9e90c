/*
 * Node for a lambda body that exposes a block and a statement expression through accessors. Each
 * accessor returns null when its child is absent, so a caller checks both to learn which form the
 * body took. Groovy visitors receive the node through visitLambdaBody; other visitors walk its
 * children.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$LambdaBodyContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$BlockContext block() {
        return (GroovyParser$BlockContext) (getRuleContext(GroovyParser$BlockContext.class, 0));
    }

    public GroovyParser$StatementExpressionContext statementExpression() {
        return (GroovyParser$StatementExpressionContext) (getRuleContext(GroovyParser$StatementExpressionContext.class, 0));
    }

    public GroovyParser$LambdaBodyContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        // Rule index 63 ties the node to its rule name.
        return 63;
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLambdaBody(this);
        else return visitor.visitChildren(this);
    }
}
