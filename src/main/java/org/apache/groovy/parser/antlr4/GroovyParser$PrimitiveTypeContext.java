/*
 * Parse-tree node whose only named child is a terminal of type 12, visited through
 * visitPrimitiveType.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$PrimitiveTypeContext extends GroovyParser$GroovyParserRuleContext {
        /**
         * Returns the first type-12 child terminal, or null if there is none. A caller should
         * check for null before reading its text.
         */
        public TerminalNode BuiltInPrimitiveType() { return getToken(12, 0); }
        public GroovyParser$PrimitiveTypeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 40; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitPrimitiveType(this);
			else return visitor.visitChildren(this);
		}
    }
