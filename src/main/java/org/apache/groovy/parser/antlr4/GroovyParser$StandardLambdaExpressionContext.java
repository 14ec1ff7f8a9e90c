/*
 * Parse-tree node for a lambda with a parameter child, an ARROW terminal and a body child. Newline
 * children are listed separately, so their count and position are read through nls(). Visitors
 * dispatch to visitStandardLambdaExpression or fall back to walking the children.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

    public class GroovyParser$StandardLambdaExpressionContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Returns the first parameters child or null. lambdaBody() behaves the same way for the
		 * body.
		 */
		public GroovyParser$StandardLambdaParametersContext standardLambdaParameters() {
			return getRuleContext(GroovyParser$StandardLambdaParametersContext.class, 0);
		}

		/**
		 * Lists every NlsContext child in source order, or an empty list. nls(i) returns null past
		 * the end, so with one newline child, nls(1) is null.
		 */
		public List<? extends GroovyParser$NlsContext> nls() {
			return getRuleContexts(GroovyParser$NlsContext.class);
		}

		public GroovyParser$NlsContext nls(int i) {
			return getRuleContext(GroovyParser$NlsContext.class, i);
		}

		public TerminalNode ARROW() {
			return getToken(74, 0);
		}

		public GroovyParser$LambdaBodyContext lambdaBody() {
			return getRuleContext(GroovyParser$LambdaBodyContext.class, 0);
		}

		public GroovyParser$StandardLambdaExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 60; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitStandardLambdaExpression(this);
			else return visitor.visitChildren(this);
		}
	}
