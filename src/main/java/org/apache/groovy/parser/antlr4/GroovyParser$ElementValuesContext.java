/*
 * Parse-tree node for the argument part of an annotation, holding either a list of named pairs or
 * a single unnamed element value. Callers tell the two forms apart by which getter returns
 * non-null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$ElementValuesContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$ElementValuePairsContext elementValuePairs() {
      return getRuleContext(GroovyParser$ElementValuePairsContext.class,0);
    }
    public GroovyParser$ElementValueContext elementValue() {
      return getRuleContext(GroovyParser$ElementValueContext.class,0);
    }
    public GroovyParser$ElementValuesContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    /**
     * Rule index 69 must match the parser that builds this node; visitors and tree printers rely
     * on it to name the rule.
     */
    @Override public int getRuleIndex() { return 69; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitElementValues(this);
      else return visitor.visitChildren(this);
    }
}
