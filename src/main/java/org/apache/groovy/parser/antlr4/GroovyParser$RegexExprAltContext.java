/*
 * Parse-tree node for a binary expression whose operator is a REGEX_FIND or REGEX_MATCH token. It
 * is built by copying the state of a generic expression node, and visitors reach it through
 * accept. Its accessors only search the node's own children by class or token type, and nothing
 * here evaluates a pattern.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.Token;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

    public class GroovyParser$RegexExprAltContext extends GroovyParser$ExpressionContext {
		/**
		 * Public slots for the two operands and the operator token. Java leaves them null until
		 * something assigns them.
		 */
		public GroovyParser$ExpressionContext left;
		public Token op;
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
		 * getToken(67, 0) returns the first child terminal of that type, or null when the node
		 * holds no such token.
		 */
		public TerminalNode REGEX_FIND() {
			return getToken(67, 0);
		}

		public TerminalNode REGEX_MATCH() {
			return getToken(68, 0);
		}

		public GroovyParser$RegexExprAltContext(GroovyParser$ExpressionContext ctx) {
			copyFrom(ctx);
		}

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			// Double dispatch: a GroovyParserVisitor gets the callback specific to this
			// alternative. Any other visitor just walks the children, so a generic visitor still
			// reaches both operands.
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitRegexExprAlt(this);
			else return visitor.visitChildren(this);
		}
	}
