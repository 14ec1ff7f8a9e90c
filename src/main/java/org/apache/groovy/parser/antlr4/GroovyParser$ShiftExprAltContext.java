/*
 * Binary expression alternative whose operator may span more than one LT or GT terminal, which is
 * why those accessors return lists, or may be a range token. It keeps left and right operand slots
 * plus four separate operator token slots. It is built from a generic expression node through
 * copyFrom.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

    public class GroovyParser$ShiftExprAltContext extends GroovyParser$ExpressionContext {
		public GroovyParser$ExpressionContext left;
		/**
		 * There are four separate operator slots instead of one op field. Each stays null until
		 * assigned, so a reader checks them one by one to learn which operator was matched.
		 */
		public Token dlOp;
		public Token tgOp;
		public Token dgOp;
		public Token rangeOp;
		public GroovyParser$ExpressionContext right;

		public List<? extends GroovyParser$NlsContext> nls() {
			return getRuleContexts(GroovyParser$NlsContext.class);
		}

		public GroovyParser$NlsContext nls(int i) {
			return getRuleContext(GroovyParser$NlsContext.class, i);
		}

		public List<? extends GroovyParser$ExpressionContext> expression() {
			return getRuleContexts(GroovyParser$ExpressionContext.class);
		}

		public GroovyParser$ExpressionContext expression(int i) {
			return getRuleContext(GroovyParser$ExpressionContext.class, i);
		}

		/**
		 * Lists every LT terminal child in source order. With two such children, LT(0) and LT(1)
		 * return them and LT(2) returns null. GT works the same way.
		 */
		public List<? extends TerminalNode> LT() { return getTokens(88); }
		public TerminalNode LT(int i) {
			return getToken(88, i);
		}

		public List<? extends TerminalNode> GT() { return getTokens(87); }
		public TerminalNode GT(int i) {
			return getToken(87, i);
		}

		/**
		 * Each range accessor returns only the first child of its token type, or null.
		 */
		public TerminalNode RANGE_INCLUSIVE() {
			return getToken(59, 0);
		}

		public TerminalNode RANGE_EXCLUSIVE() {
			return getToken(60, 0);
		}

		public GroovyParser$ShiftExprAltContext(GroovyParser$ExpressionContext ctx) {
			copyFrom(ctx);
		}

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitShiftExprAlt(this);
			else return visitor.visitChildren(this);
		}
	}
