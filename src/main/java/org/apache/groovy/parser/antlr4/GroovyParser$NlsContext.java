/*
 * Parse-tree node for a rule whose only named children are terminals of token type 126. NL()
 * returns all of them in tree order, and accept sends a GroovyParserVisitor to visitNls.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$NlsContext extends GroovyParser$GroovyParserRuleContext {
        public List<? extends TerminalNode> NL() { return getTokens(126); }
        /**
         * Returns the i-th type-126 terminal counting from zero, or null when there are fewer than
         * i+1 of them.
         */
        public TerminalNode NL(int i) {
			return getToken(126, i);
		}
        public GroovyParser$NlsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 147; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitNls(this);
			else return visitor.visitChildren(this);
		}
    }
