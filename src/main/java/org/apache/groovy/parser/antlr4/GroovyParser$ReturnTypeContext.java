/*
 * Parse-tree node for a return type. It holds either a type child or a VOID terminal, and both
 * accessors return null when their child is absent. It also carries an integer ct that is fixed at
 * construction and dispatches to visitReturnType.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

    public class GroovyParser$ReturnTypeContext extends GroovyParser$GroovyParserRuleContext {
		public int ct; // argument passed in by the invoking rule
		public GroovyParser$TypeContext type() {
			return getRuleContext(GroovyParser$TypeContext.class, 0);
		}

		public TerminalNode VOID() {
			return getToken(52, 0);
		}

		/**
		 * This two-argument form leaves ct at Java's default of 0.
		 */
		public GroovyParser$ReturnTypeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		/**
		 * The superclass links parent and invoking state first, then ct is recorded. For example,
		 * new GroovyParser$ReturnTypeContext(p, s, 2) ends with ct equal to 2.
		 */
		public GroovyParser$ReturnTypeContext(ParserRuleContext parent, int invokingState, int ct) {
			super(parent, invokingState);
			this.ct = ct;
		}

		@Override public int getRuleIndex() { return 26; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitReturnType(this);
			else return visitor.visitChildren(this);
		}
	}
