/*
 * Expression alternative node that wraps one postfixExpression child and is dispatched to
 * visitPostfixExprAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$PostfixExprAltContext extends GroovyParser$ExpressionContext {
        public GroovyParser$PostfixExpressionContext postfixExpression() {
			return getRuleContext(GroovyParser$PostfixExpressionContext.class,0);
		}
        /**
         * Built from the generic expression context it replaces. copyFrom carries over that
         * context's parent and state instead of taking them as arguments.
         */
        public GroovyParser$PostfixExprAltContext(GroovyParser$ExpressionContext ctx) { copyFrom(ctx); }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitPostfixExprAlt(this);
			else return visitor.visitChildren(this);
		}
    }
