/*
 * Expression node for a binary exclusive-or operation: the operator token is kept in op, the
 * operand subtrees in left and right, and newline nodes may sit between them.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$ExclusiveOrExprAltContext extends GroovyParser$ExpressionContext {
    public Token op;
    public GroovyParser$ExpressionContext left;
    /**
     * Labels filled in by the parser as it matches; the list getter returns the same kind of
     * operands by position, with left normally found first.
     */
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
     * Token type 107 must match the lexer's XOR type; the getter returns null if no such token is
     * a child.
     */
    public TerminalNode XOR() { return getToken(107, 0); }
    /**
     * Takes over a generic expression context after the parser picks this alternative; copyFrom
     * moves its parent and children here.
     */
    public GroovyParser$ExclusiveOrExprAltContext(GroovyParser$ExpressionContext ctx) { copyFrom(ctx); }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitExclusiveOrExprAlt(this);
      else return visitor.visitChildren(this);
    }
}
