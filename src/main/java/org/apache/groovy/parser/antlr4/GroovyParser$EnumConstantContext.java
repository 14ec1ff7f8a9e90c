/*
 * Parse-tree node for one enum constant: annotations, the constant's name, and optional arguments
 * and an anonymous class body. Each part is read through a getter that returns null when that
 * child is absent.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$EnumConstantContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$AnnotationsOptContext annotationsOpt() {
      return getRuleContext(GroovyParser$AnnotationsOptContext.class,0);
    }
    public GroovyParser$IdentifierContext identifier() {
      return getRuleContext(GroovyParser$IdentifierContext.class,0);
    }
    /**
     * Null when no arguments child was parsed for this constant; callers must check before reading
     * the argument list.
     */
    public GroovyParser$ArgumentsContext arguments() {
      return getRuleContext(GroovyParser$ArgumentsContext.class,0);
    }
    /**
     * Null unless a class body followed the constant; only then does the visitor have a body to
     * turn into an inner class.
     */
    public GroovyParser$AnonymousInnerClassDeclarationContext anonymousInnerClassDeclaration() {
      return getRuleContext(GroovyParser$AnonymousInnerClassDeclarationContext.class,0);
    }
    public GroovyParser$EnumConstantContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 21; }
    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
      if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitEnumConstant(this);
      else return visitor.visitChildren(this);
    }
}
