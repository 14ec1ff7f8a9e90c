/*
 * Expression alternative node with expression children, a terminal of type 69 and an nls child,
 * dispatched to visitPowerExprAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$PowerExprAltContext extends GroovyParser$ExpressionContext {
        /**
         * left, op and right are plain fields that are null until assigned. Nothing in this class
         * links them to the children list that expression() reads.
         */
        public GroovyParser$ExpressionContext left;
		public Token op;
		public GroovyParser$ExpressionContext right;
        public GroovyParser$NlsContext nls() {
			return getRuleContext(GroovyParser$NlsContext.class,0);
		}
        /**
         * Returns all expression children in tree order. expression(0) is the first of them, and
         * an index past the end gives null.
         */
        public List<? extends GroovyParser$ExpressionContext> expression() {
			return getRuleContexts(GroovyParser$ExpressionContext.class);
		}
        public GroovyParser$ExpressionContext expression(int i) {
			return getRuleContext(GroovyParser$ExpressionContext.class,i);
		}
        public TerminalNode POWER() { return getToken(69, 0); }
        public GroovyParser$PowerExprAltContext(GroovyParser$ExpressionContext ctx) { copyFrom(ctx); }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitPowerExprAlt(this);
			else return visitor.visitChildren(this);
		}
    }
