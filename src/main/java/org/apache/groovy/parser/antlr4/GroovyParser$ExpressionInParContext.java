/*
 * Parse-tree node for a parenthesised expression: an opening-parenthesis token, an enhanced
 * expression, which is a plain expression or a lambda, and a closing rparen rule node.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$ExpressionInParContext extends GroovyParser$GroovyParserRuleContext {
    public TerminalNode LPAREN() { return getToken(77, 0); }
    public GroovyParser$EnhancedExpressionContext enhancedExpression() {
      return getRuleContext(GroovyParser$EnhancedExpressionContext.class,0);
    }
    /**
     * The closing side is a rule child, not a token, so it is fetched with getRuleContext, while
     * the opening side uses getToken with type 77.
     */
    public GroovyParser$RparenContext rparen() {
      return getRuleContext(GroovyParser$RparenContext.class,0);
    }
    public GroovyParser$ExpressionInParContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 108; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      // A GroovyParserVisitor receives visitExpressionInPar; other visitors only walk the
      // children.
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitExpressionInPar(this);
      else return visitor.visitChildren(this);
    }
}
