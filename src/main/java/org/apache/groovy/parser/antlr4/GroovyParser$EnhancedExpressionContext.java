/*
 * Parse-tree node that wraps either a plain expression or a standard lambda, so rules that take
 * both can share one node type. Each getter returns null when its child is absent.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$EnhancedExpressionContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$ExpressionContext expression() {
      return getRuleContext(GroovyParser$ExpressionContext.class,0);
    }
    public GroovyParser$StandardLambdaExpressionContext standardLambdaExpression() {
      return getRuleContext(GroovyParser$StandardLambdaExpressionContext.class,0);
    }
    public GroovyParser$EnhancedExpressionContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    /**
     * Rule index 115 must agree with the parser's rule table; getRuleIndex is how runtime tools,
     * such as tree printers, name this node.
     */
    @Override public int getRuleIndex() { return 115; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEnhancedExpression(this);
      else return visitor.visitChildren(this);
    }
}
