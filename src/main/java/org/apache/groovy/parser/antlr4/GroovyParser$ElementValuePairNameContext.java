/*
 * Parse-tree node for the name on the left of an annotation element pair, held either as an
 * identifier node or as a keywords node. Callers check which getter returns non-null to know which
 * one was parsed.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$ElementValuePairNameContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$IdentifierContext identifier() {
      return getRuleContext(GroovyParser$IdentifierContext.class,0);
    }
    public GroovyParser$KeywordsContext keywords() {
      return getRuleContext(GroovyParser$KeywordsContext.class,0);
    }
    public GroovyParser$ElementValuePairNameContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    /**
     * Rule index 73 ties this node to its rule in the parser's tables, for example for rule-name
     * lookups, and must stay in step with the parser that builds it.
     */
    @Override public int getRuleIndex() { return 73; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitElementValuePairName(this);
      else return visitor.visitChildren(this);
    }
}
