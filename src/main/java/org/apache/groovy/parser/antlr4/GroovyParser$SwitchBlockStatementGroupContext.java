/*
 * Parse-tree node for a switch group: one or more label children followed by a block of
 * statements. Labels and newline children are listed and indexed separately from the single block.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

import java.util.List;

    public class GroovyParser$SwitchBlockStatementGroupContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Returns the first BlockStatementsContext child or null.
		 */
		public GroovyParser$BlockStatementsContext blockStatements() {
			return getRuleContext(GroovyParser$BlockStatementsContext.class, 0);
		}

		/**
		 * Lists every SwitchLabelContext child in source order, so one group can carry several
		 * labels. With two labels, switchLabel(2) returns null.
		 */
		public List<? extends GroovyParser$SwitchLabelContext> switchLabel() {
			return getRuleContexts(GroovyParser$SwitchLabelContext.class);
		}

		public GroovyParser$SwitchLabelContext switchLabel(int i) {
			return getRuleContext(GroovyParser$SwitchLabelContext.class, i);
		}

		public List<? extends GroovyParser$NlsContext> nls() {
			return getRuleContexts(GroovyParser$NlsContext.class);
		}

		public GroovyParser$NlsContext nls(int i) {
			return getRuleContext(GroovyParser$NlsContext.class, i);
		}

		public GroovyParser$SwitchBlockStatementGroupContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 99; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitSwitchBlockStatementGroup(this);
			else return visitor.visitChildren(this);
		}
	}
