/*
 * Parse-tree node for a run of statements and separators. Visitors dispatch to visitStatements,
 * and its rule index is 1.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

import java.util.List;

    public class GroovyParser$StatementsContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * getRuleContexts matches by class instance, so this list also includes labelled
		 * subclasses such as ReturnStmtAltContext, in source order. It is an empty list when there
		 * are no statements.
		 */
		public List<? extends GroovyParser$StatementContext> statement() {
			return getRuleContexts(GroovyParser$StatementContext.class);
		}

		public GroovyParser$StatementContext statement(int i) {
			return getRuleContext(GroovyParser$StatementContext.class, i);
		}

		public List<? extends GroovyParser$SepContext> sep() {
			return getRuleContexts(GroovyParser$SepContext.class);
		}

		/**
		 * Indexes only SepContext children and returns null past the end.
		 */
		public GroovyParser$SepContext sep(int i) {
			return getRuleContext(GroovyParser$SepContext.class, i);
		}

		public GroovyParser$StatementsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 1; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitStatements(this);
			else return visitor.visitChildren(this);
		}
	}
