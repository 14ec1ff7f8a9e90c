/*
 * Parse-tree node for an argument list whose elements may each be an expression element, a map
 * entry or a lambda, separated by commas with optional newline nodes. Elements, commas and
 * newlines come back as separate lists, each in source order.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$EnhancedArgumentListContext extends GroovyParser$GroovyParserRuleContext {
    /**
     * Returns an empty list, not null, when no elements were parsed, so callers can iterate
     * directly.
     */
    public List<? extends GroovyParser$EnhancedArgumentListElementContext> enhancedArgumentListElement() {
      return getRuleContexts(GroovyParser$EnhancedArgumentListElementContext.class);
    }
    public GroovyParser$EnhancedArgumentListElementContext enhancedArgumentListElement(int i) {
      return getRuleContext(GroovyParser$EnhancedArgumentListElementContext.class,i);
    }
    /**
     * Only comma tokens are counted here: for three elements, COMMA(0) is the separator after the
     * first element.
     */
    public List<? extends TerminalNode> COMMA() { return getTokens(84); }
    public TerminalNode COMMA(int i) {
      return getToken(84, i);
    }
    public List<? extends GroovyParser$NlsContext> nls() {
      return getRuleContexts(GroovyParser$NlsContext.class);
    }
    /**
     * Index i counts only newline children, not all children, so it does not line up with element
     * or comma positions.
     */
    public GroovyParser$NlsContext nls(int i) {
      return getRuleContext(GroovyParser$NlsContext.class,i);
    }
    public GroovyParser$EnhancedArgumentListContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 138; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEnhancedArgumentList(this);
      else return visitor.visitChildren(this);
    }
}
