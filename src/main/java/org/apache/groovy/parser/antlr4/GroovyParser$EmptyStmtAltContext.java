/*
 * Statement node for a lone semicolon, one labelled alternative of the statement rule, which a
 * GroovyParserVisitor receives through visitEmptyStmtAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$EmptyStmtAltContext extends GroovyParser$StatementContext {
    public TerminalNode SEMI() { return getToken(83, 0); }
    /**
     * Built from a generic statement context once this alternative is chosen. copyFrom moves the
     * parent, invoking state, start and stop tokens and children onto this node.
     */
    public GroovyParser$EmptyStmtAltContext(GroovyParser$StatementContext ctx) { copyFrom(ctx); }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEmptyStmtAlt(this);
      else return visitor.visitChildren(this);
    }
}
