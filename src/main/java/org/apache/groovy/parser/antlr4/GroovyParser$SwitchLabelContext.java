/*
 * Parse-tree node for one switch label. Each accessor returns the first matching child or null, so
 * a visitor can tell a case label from a default label by which keyword accessor is non-null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

    public class GroovyParser$SwitchLabelContext extends GroovyParser$GroovyParserRuleContext {
		public TerminalNode CASE() {
			return getToken(16, 0);
		}

		/**
		 * Returns the first expression child, or null when the label holds no expression.
		 */
		public GroovyParser$ExpressionContext expression() {
			return getRuleContext(GroovyParser$ExpressionContext.class, 0);
		}

		public TerminalNode COLON() {
			return getToken(92, 0);
		}

		public TerminalNode DEFAULT() {
			return getToken(21, 0);
		}

		public GroovyParser$SwitchLabelContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 100; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitSwitchLabel(this);
			else return visitor.visitChildren(this);
		}
	}
