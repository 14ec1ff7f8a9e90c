/*
 * Separator node made of SEMI and NL terminal children. Each kind is offered both as a full list
 * and by index.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

    public class GroovyParser$SepContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Each accessor counts only its own token type. For a separator made of one NL followed by
		 * one SEMI, NL(0) and SEMI(0) both return tokens, while SEMI(1) and NL(1) return null.
		 */
		public List<? extends TerminalNode> SEMI() {
			return getTokens(83);
		}

		public TerminalNode SEMI(int i) {
			return getToken(83, i);
		}

		public List<? extends TerminalNode> NL() {
			return getTokens(126);
		}

		public TerminalNode NL(int i) {
			return getToken(126, i);
		}

		public GroovyParser$SepContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 148; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitSep(this);
			else return visitor.visitChildren(this);
		}
	}
