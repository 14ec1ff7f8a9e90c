/*
 * Parse-tree node for the header of a for-each loop: modifiers, an optional type, the loop
 * variable, a separator token and the iterated expression. Each getter returns the first matching
 * child or null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$EnhancedForControlContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$VariableModifiersOptContext variableModifiersOpt() {
      return getRuleContext(GroovyParser$VariableModifiersOptContext.class,0);
    }
    public GroovyParser$VariableDeclaratorIdContext variableDeclaratorId() {
      return getRuleContext(GroovyParser$VariableDeclaratorIdContext.class,0);
    }
    public GroovyParser$ExpressionContext expression() {
      return getRuleContext(GroovyParser$ExpressionContext.class,0);
    }
    /**
     * The separator may be a COLON or an IN token. Callers test both getters for null to learn
     * which was written, and each returns only the first token of its type.
     */
    public TerminalNode COLON() { return getToken(92, 0); }
    public TerminalNode IN() { return getToken(9, 0); }
    /**
     * Returns null when no type child was parsed, so code reading the loop variable's type has to
     * handle the untyped case.
     */
    public GroovyParser$TypeContext type() {
      return getRuleContext(GroovyParser$TypeContext.class,0);
    }
    public GroovyParser$EnhancedForControlContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 102; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEnhancedForControl(this);
      else return visitor.visitChildren(this);
    }
}
