/*
 * Base node for the statement-expression rule with index 112. It has no child accessors or accept
 * override. Subclasses use the no-argument constructor and then copyFrom to take over the state of
 * a parsed instance.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;

    public class GroovyParser$StatementExpressionContext extends GroovyParser$GroovyParserRuleContext {
		public GroovyParser$StatementExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return 112; }

		public GroovyParser$StatementExpressionContext() { }
		public void copyFrom(GroovyParser$StatementExpressionContext ctx) {
			super.copyFrom(ctx);
		}
	}
