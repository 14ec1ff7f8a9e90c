/*
 * Parse-tree node that may hold an identifier child or terminals of types 8, 9, 7 and 10. Visitors
 * reach it through visitQualifiedNameElement.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$QualifiedNameElementContext extends GroovyParser$GroovyParserRuleContext {
        /**
         * Returns the first identifier child, or null when the node holds one of the terminals
         * instead.
         */
        public GroovyParser$IdentifierContext identifier() {
			return getRuleContext(GroovyParser$IdentifierContext.class,0);
		}
        /**
         * Each of these four accessors returns the first terminal of its type or null, so a caller
         * can probe them one by one to learn which is present.
         */
        public TerminalNode DEF() { return getToken(8, 0); }
        public TerminalNode IN() { return getToken(9, 0); }
        public TerminalNode AS() { return getToken(7, 0); }
        public TerminalNode TRAIT() { return getToken(10, 0); }
        public GroovyParser$QualifiedNameElementContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 51; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitQualifiedNameElement(this);
			else return visitor.visitChildren(this);
		}
    }
