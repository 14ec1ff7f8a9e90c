/*
 * Base node for the statement rule with index 92. Labelled alternatives such as
 * ReturnStmtAltContext extend it, use the no-argument constructor and then call copyFrom. It has
 * no accept override.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;

    public class GroovyParser$StatementContext extends GroovyParser$GroovyParserRuleContext {
		public GroovyParser$StatementContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return 92; }

		public GroovyParser$StatementContext() { }
		/**
		 * Narrows the parameter to statement contexts, so subclasses copy state only from nodes of
		 * this rule.
		 */
		public void copyFrom(GroovyParser$StatementContext ctx) {
			super.copyFrom(ctx);
		}
	}
