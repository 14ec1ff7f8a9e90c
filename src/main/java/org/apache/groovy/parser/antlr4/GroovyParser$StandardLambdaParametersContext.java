/*
 * Parse-tree node for lambda parameters. It can hold a formal parameter list or a single variable
 * declarator id. Each accessor returns the first child of its class or null, so a visitor learns
 * which form was parsed by checking which one is non-null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

    public class GroovyParser$StandardLambdaParametersContext extends GroovyParser$GroovyParserRuleContext {
		public GroovyParser$FormalParametersContext formalParameters() {
			return getRuleContext(GroovyParser$FormalParametersContext.class, 0);
		}

		public GroovyParser$VariableDeclaratorIdContext variableDeclaratorId() {
			return getRuleContext(GroovyParser$VariableDeclaratorIdContext.class, 0);
		}

		public GroovyParser$StandardLambdaParametersContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 62; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitStandardLambdaParameters(this);
			else return visitor.visitChildren(this);
		}
	}
