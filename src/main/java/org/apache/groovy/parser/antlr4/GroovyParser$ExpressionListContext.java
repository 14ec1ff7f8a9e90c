/*
 * Parse-tree node for a comma-separated list of expression elements that also carries a canSpread
 * flag, which is fixed when the node is built. Elements and commas are read back through list and
 * indexed getters.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$ExpressionListContext extends GroovyParser$GroovyParserRuleContext {
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it false, the Java
     * default for a boolean field.
     */
    public boolean canSpread;
    public List<? extends GroovyParser$ExpressionListElementContext> expressionListElement() {
      return getRuleContexts(GroovyParser$ExpressionListElementContext.class);
    }
    /**
     * Returns null when i is at or past the number of element children, for example index 2 in a
     * list of two.
     */
    public GroovyParser$ExpressionListElementContext expressionListElement(int i) {
      return getRuleContext(GroovyParser$ExpressionListElementContext.class,i);
    }
    public List<? extends TerminalNode> COMMA() { return getTokens(84); }
    public TerminalNode COMMA(int i) {
      return getToken(84, i);
    }
    public GroovyParser$ExpressionListContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 109; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitExpressionList(this);
      else return visitor.visitChildren(this);
    }
     /**
      * Stores the caller's canSpread value after the superclass has set up the parent and the
      * invoking state.
      */
     public GroovyParser$ExpressionListContext(ParserRuleContext parent, int invokingState, boolean canSpread) {
        super(parent, invokingState);
        this.canSpread = canSpread;
    }
}
