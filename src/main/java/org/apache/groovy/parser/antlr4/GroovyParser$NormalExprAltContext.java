/*
 * Subtype of the statement-expression context that wraps one expression child and sends visitors
 * to visitNormalExprAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$NormalExprAltContext extends GroovyParser$StatementExpressionContext {
        public GroovyParser$ExpressionContext expression() {
			return getRuleContext(GroovyParser$ExpressionContext.class,0);
		}
        /**
         * Takes no parent or invoking state. copyFrom fills in the parent link and the other node
         * state from the generic context that is passed in.
         */
        public GroovyParser$NormalExprAltContext(GroovyParser$StatementExpressionContext ctx) { copyFrom(ctx); }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitNormalExprAlt(this);
			else return visitor.visitChildren(this);
		}
    }
