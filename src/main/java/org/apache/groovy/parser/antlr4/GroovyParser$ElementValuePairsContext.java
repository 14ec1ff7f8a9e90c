/*
 * Parse-tree node for a comma-separated run of annotation element pairs. The list getters return
 * the pairs and the separators in source order, and the indexed getters fetch one item by
 * position.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$ElementValuePairsContext extends GroovyParser$GroovyParserRuleContext {
    public List<? extends GroovyParser$ElementValuePairContext> elementValuePair() {
      // Gives an empty list rather than null when no pair children exist, so it can be looped over
      // without a null check.
      return getRuleContexts(GroovyParser$ElementValuePairContext.class);
    }
    public GroovyParser$ElementValuePairContext elementValuePair(int i) {
      return getRuleContext(GroovyParser$ElementValuePairContext.class,i);
    }
    /**
     * Token type 84 is the comma. COMMA(i) counts only comma tokens, so COMMA(0) is the first
     * comma, even though pair 0 comes before it among the children.
     */
    public List<? extends TerminalNode> COMMA() { return getTokens(84); }
    public TerminalNode COMMA(int i) {
      return getToken(84, i);
    }
    public GroovyParser$ElementValuePairsContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 71; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitElementValuePairs(this);
      else return visitor.visitChildren(this);
    }
}
