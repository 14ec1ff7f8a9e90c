/*
 * Expression node for a binary equality-style comparison. The parser stores the operator token in
 * op and the operand subtrees in left and right, while the five token getters show which operator
 * token is a child.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$EqualityExprAltContext extends GroovyParser$ExpressionContext {
    /**
     * Set by the parser to the operator token it matched. Checking op's type is a single test,
     * where the getters need up to five null checks.
     */
    public Token op;
    /**
     * Operand labels assigned by the parser during matching. expression(i) reaches the operand
     * subtrees by position among the expression children instead.
     */
    public GroovyParser$ExpressionContext left;
    public GroovyParser$ExpressionContext right;
    public List<? extends GroovyParser$NlsContext> nls() {
      return getRuleContexts(GroovyParser$NlsContext.class);
    }
    public GroovyParser$NlsContext nls(int i) {
      return getRuleContext(GroovyParser$NlsContext.class,i);
    }
    public List<? extends GroovyParser$ExpressionContext> expression() {
      return getRuleContexts(GroovyParser$ExpressionContext.class);
    }
    public GroovyParser$ExpressionContext expression(int i) {
      return getRuleContext(GroovyParser$ExpressionContext.class,i);
    }
    /**
     * Each operator getter returns the first token of its type, or null when that operator is not
     * a child here.
     */
    public TerminalNode IDENTICAL() { return getToken(72, 0); }
    public TerminalNode NOT_IDENTICAL() { return getToken(73, 0); }
    public TerminalNode EQUAL() { return getToken(93, 0); }
    public TerminalNode NOTEQUAL() { return getToken(96, 0); }
    public TerminalNode SPACESHIP() { return getToken(71, 0); }
    /**
     * Built from a generic expression context once this alternative is chosen; copyFrom carries
     * over the parent, tokens and children.
     */
    public GroovyParser$EqualityExprAltContext(GroovyParser$ExpressionContext ctx) { copyFrom(ctx); }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEqualityExprAlt(this);
      else return visitor.visitChildren(this);
    }
}
