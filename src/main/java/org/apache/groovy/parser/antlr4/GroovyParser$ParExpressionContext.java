/*
 * Parse-tree node with a single expressionInPar child and no tokens of its own, dispatched to
 * visitParExpression.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$ParExpressionContext extends GroovyParser$GroovyParserRuleContext {
        public GroovyParser$ExpressionInParContext expressionInPar() {
			return getRuleContext(GroovyParser$ExpressionInParContext.class,0);
		}
        public GroovyParser$ParExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 107; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			// The instanceof check keeps generic ParseTreeVisitors usable: they fall back to
			// visitChildren instead of failing on the cast.
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitParExpression(this);
			else return visitor.visitChildren(this);
		}
    }
