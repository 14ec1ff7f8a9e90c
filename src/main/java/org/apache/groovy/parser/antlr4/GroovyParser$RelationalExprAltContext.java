/*
 * Parse-tree node for a relational-level binary alternative. It offers one accessor per operator
 * keyword or symbol it can hold, plus a type() accessor for a type child. The left, op and right
 * slots sit beside child lookups that search by class or token type. It does not override
 * getRuleIndex, so its rule index comes from the superclass.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

    public class GroovyParser$RelationalExprAltContext extends GroovyParser$ExpressionContext {
		public GroovyParser$ExpressionContext left;
		public Token op;
		public GroovyParser$ExpressionContext right;

		public List<? extends GroovyParser$NlsContext> nls() {
			return getRuleContexts(GroovyParser$NlsContext.class);
		}

		public GroovyParser$NlsContext nls(int i) {
			return getRuleContext(GroovyParser$NlsContext.class, i);
		}

		/**
		 * Returns the first TypeContext child or null. When the node holds a type child and only
		 * one expression child, type() is non-null and expression(1) returns null, so callers must
		 * check for null before use.
		 */
		public GroovyParser$TypeContext type() {
			return getRuleContext(GroovyParser$TypeContext.class, 0);
		}

		public List<? extends GroovyParser$ExpressionContext> expression() {
			return getRuleContexts(GroovyParser$ExpressionContext.class);
		}

		public GroovyParser$ExpressionContext expression(int i) {
			return getRuleContext(GroovyParser$ExpressionContext.class, i);
		}

		/**
		 * Each operator accessor returns the first child terminal of its own token type, or null.
		 * A caller can test them in turn or read op directly.
		 */
		public TerminalNode AS() {
			return getToken(7, 0);
		}

		public TerminalNode INSTANCEOF() {
			return getToken(33, 0);
		}

		public TerminalNode NOT_INSTANCEOF() {
			return getToken(75, 0);
		}

		public TerminalNode LE() {
			return getToken(94, 0);
		}

		public TerminalNode GE() {
			return getToken(95, 0);
		}

		public TerminalNode GT() {
			return getToken(87, 0);
		}

		public TerminalNode LT() {
			return getToken(88, 0);
		}

		public TerminalNode IN() {
			return getToken(9, 0);
		}

		public TerminalNode NOT_IN() {
			return getToken(76, 0);
		}

		/**
		 * copyFrom takes over the position and tokens of the generic ExpressionContext, so this
		 * labelled alternative starts from the same place in the tree.
		 */
		public GroovyParser$RelationalExprAltContext(GroovyParser$ExpressionContext ctx) {
			copyFrom(ctx);
		}

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitRelationalExprAlt(this);
			else return visitor.visitChildren(this);
		}
	}
