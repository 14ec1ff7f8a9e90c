/*
 * Parse-tree node for one annotation element value, which may be an array initializer, a nested
 * annotation or an expression. Tree walkers read the child through the typed getters and hand the
 * node to a GroovyParserVisitor through accept.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$ElementValueContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$ElementValueArrayInitializerContext elementValueArrayInitializer() {
      // Index 0 picks the first child of this class. ANTLR's getRuleContext returns null when
      // there is no such child, so callers learn which form matched by testing the three getters
      // for null.
      return getRuleContext(GroovyParser$ElementValueArrayInitializerContext.class,0);
    }
    public GroovyParser$AnnotationContext annotation() {
      return getRuleContext(GroovyParser$AnnotationContext.class,0);
    }
    public GroovyParser$ExpressionContext expression() {
      return getRuleContext(GroovyParser$ExpressionContext.class,0);
    }
    public GroovyParser$ElementValueContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 74; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      // The visitor is cast only after the instanceof check passes. Any other ANTLR visitor falls
      // back to visiting the children, so it never sees this node as a whole.
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitElementValue(this);
      else return visitor.visitChildren(this);
    }
}
