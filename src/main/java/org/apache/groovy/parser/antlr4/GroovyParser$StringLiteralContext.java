/*
 * Rule node that holds the string literal token. StringLiteralAltContext reaches that token
 * through this node rather than directly.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

    public class GroovyParser$StringLiteralContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Returns the first child terminal of type 1, or null when there is none.
		 */
		public TerminalNode StringLiteral() {
			return getToken(1, 0);
		}

		public GroovyParser$StringLiteralContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 141; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitStringLiteral(this);
			else return visitor.visitChildren(this);
		}
	}
