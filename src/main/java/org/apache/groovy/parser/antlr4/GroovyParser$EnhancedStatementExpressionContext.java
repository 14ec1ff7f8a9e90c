/*
 * Parse-tree node wrapping either a statement expression or a standard lambda. The visitor reads
 * whichever getter returns non-null, since a missing child comes back as null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$EnhancedStatementExpressionContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$StatementExpressionContext statementExpression() {
      return getRuleContext(GroovyParser$StatementExpressionContext.class,0);
    }
    public GroovyParser$StandardLambdaExpressionContext standardLambdaExpression() {
      return getRuleContext(GroovyParser$StandardLambdaExpressionContext.class,0);
    }
    public GroovyParser$EnhancedStatementExpressionContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 111; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      // Dispatch works by double dispatch: GroovyParserVisitor gets
      // visitEnhancedStatementExpression, and other visitors fall back to walking the children.
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEnhancedStatementExpression(this);
      else return visitor.visitChildren(this);
    }
}
