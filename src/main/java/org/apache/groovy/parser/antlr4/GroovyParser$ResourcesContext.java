/*
 * Parse-tree node for a parenthesised resources clause. The opening parenthesis is read as a
 * terminal, while the closing side is a child rule node. Newline, list and separator children are
 * fetched by class, and each single accessor returns the first match or null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

    public class GroovyParser$ResourcesContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * LPAREN is a direct terminal child. The closing parenthesis is reached through rparen(),
		 * whose own RPAREN() gives the token.
		 */
		public TerminalNode LPAREN() {
			return getToken(77, 0);
		}

		public GroovyParser$NlsContext nls() {
			return getRuleContext(GroovyParser$NlsContext.class, 0);
		}

		public GroovyParser$ResourceListContext resourceList() {
			return getRuleContext(GroovyParser$ResourceListContext.class, 0);
		}

		public GroovyParser$RparenContext rparen() {
			return getRuleContext(GroovyParser$RparenContext.class, 0);
		}

		/**
		 * Returns only the first SepContext child, unlike ResourceListContext, which exposes all
		 * of its separators.
		 */
		public GroovyParser$SepContext sep() {
			return getRuleContext(GroovyParser$SepContext.class, 0);
		}

		public GroovyParser$ResourcesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 96; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitResources(this);
			else return visitor.visitChildren(this);
		}
	}
