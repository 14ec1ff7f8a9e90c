/*
 * Parse-tree node for one name-and-value pair inside an annotation's arguments. It holds a
 * pair-name node, an assignment token, optional newline nodes and an element value, each reached
 * through a typed getter.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$ElementValuePairContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$ElementValuePairNameContext elementValuePairName() {
      return getRuleContext(GroovyParser$ElementValuePairNameContext.class,0);
    }
    public List<? extends GroovyParser$NlsContext> nls() {
      return getRuleContexts(GroovyParser$NlsContext.class);
    }
    /**
     * Returns the i-th newline child, or null when i is past the last one. The list form returns
     * an empty list rather than null when no newline nodes were parsed.
     */
    public GroovyParser$NlsContext nls(int i) {
      return getRuleContext(GroovyParser$NlsContext.class,i);
    }
    /**
     * Looks up the first terminal child with token type 86, which must match the lexer's type for
     * ASSIGN. It returns null if no such token is a child.
     */
    public TerminalNode ASSIGN() { return getToken(86, 0); }
    public GroovyParser$ElementValueContext elementValue() {
      return getRuleContext(GroovyParser$ElementValueContext.class,0);
    }
    public GroovyParser$ElementValuePairContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 72; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitElementValuePair(this);
      else return visitor.visitChildren(this);
    }
}
