/*
 * Parse-tree node that wraps the closing parenthesis as its own rule. RPAREN() returns the first
 * type-78 terminal child or null, and visitors dispatch to visitRparen.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

    public class GroovyParser$RparenContext extends GroovyParser$GroovyParserRuleContext {
		public TerminalNode RPAREN() {
			return getToken(78, 0);
		}

		public GroovyParser$RparenContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 146; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitRparen(this);
			else return visitor.visitChildren(this);
		}
	}
