/*
 * Parse-tree node for the comma-separated run of constants in an enum body, with optional newline
 * nodes between them. Constants, commas and newlines are read as separate lists, each in source
 * order.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$EnumConstantsContext extends GroovyParser$GroovyParserRuleContext {
    /**
     * Returns an empty list rather than null when no constants were parsed, so an enum with no
     * constants can be looped over safely.
     */
    public List<? extends GroovyParser$EnumConstantContext> enumConstant() {
      return getRuleContexts(GroovyParser$EnumConstantContext.class);
    }
    /**
     * Indexes only constant children: enumConstant(1) is the second constant, whatever commas or
     * newlines come before it.
     */
    public GroovyParser$EnumConstantContext enumConstant(int i) {
      return getRuleContext(GroovyParser$EnumConstantContext.class,i);
    }
    public List<? extends GroovyParser$NlsContext> nls() {
      return getRuleContexts(GroovyParser$NlsContext.class);
    }
    public GroovyParser$NlsContext nls(int i) {
      return getRuleContext(GroovyParser$NlsContext.class,i);
    }
    /**
     * Commas are counted on their own, so COMMA(i) does not share an index with enumConstant(i) or
     * nls(i).
     */
    public List<? extends TerminalNode> COMMA() { return getTokens(84); }
    public TerminalNode COMMA(int i) {
      return getToken(84, i);
    }
    public GroovyParser$EnumConstantsContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 20; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEnumConstants(this);
      else return visitor.visitChildren(this);
    }
}
