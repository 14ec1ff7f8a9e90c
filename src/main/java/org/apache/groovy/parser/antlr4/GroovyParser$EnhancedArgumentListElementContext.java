/*
 * Parse-tree node for one argument in an enhanced argument list, held as an expression-list
 * element, a map entry or a standard lambda. Callers find the form that matched by testing which
 * of the three getters returns non-null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$EnhancedArgumentListElementContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$ExpressionListElementContext expressionListElement() {
      return getRuleContext(GroovyParser$ExpressionListElementContext.class,0);
    }
    public GroovyParser$MapEntryContext mapEntry() {
      return getRuleContext(GroovyParser$MapEntryContext.class,0);
    }
    public GroovyParser$StandardLambdaExpressionContext standardLambdaExpression() {
      return getRuleContext(GroovyParser$StandardLambdaExpressionContext.class,0);
    }
    public GroovyParser$EnhancedArgumentListElementContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 140; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      // Goes to visitEnhancedArgumentListElement only for a GroovyParserVisitor. Any other ANTLR
      // visitor just visits the children, so such visitors never handle this node type directly.
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEnhancedArgumentListElement(this);
      else return visitor.visitChildren(this);
    }
}
