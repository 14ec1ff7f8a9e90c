/*
 * Parse-tree node with a pathExpression child and possibly a terminal of type 99 or 100. It also
 * carries an isInsideAssert flag and an op token field, and it is dispatched to
 * visitPostfixExpression.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$PostfixExpressionContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Defaults to false. It is set from outside, not from anything this class examines.
		 */
		public boolean isInsideAssert;
		/**
		 * Stored Token that is null until set. INC() and DEC() instead search the children each
		 * time they are called.
		 */
		public Token op;
        public GroovyParser$PathExpressionContext pathExpression() {
			return getRuleContext(GroovyParser$PathExpressionContext.class,0);
		}
        /**
         * Returns the first child terminal of type 99, or null if there is none. DEC() below does
         * the same for type 100.
         */
        public TerminalNode INC() { return getToken(99, 0); }
        public TerminalNode DEC() { return getToken(100, 0); }
        public GroovyParser$PostfixExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 113; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitPostfixExpression(this);
			else return visitor.visitChildren(this);
		}
    }
