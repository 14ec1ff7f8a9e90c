/*
 * Parse-tree node for a single resource entry. It exposes a local-variable-declaration child and
 * an expression child. Each accessor returns the first child of its class or null, so a visitor
 * can tell which form was parsed by checking which one is non-null.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

    public class GroovyParser$ResourceContext extends GroovyParser$GroovyParserRuleContext {
		public GroovyParser$LocalVariableDeclarationContext localVariableDeclaration() {
			return getRuleContext(GroovyParser$LocalVariableDeclarationContext.class, 0);
		}

		public GroovyParser$ExpressionContext expression() {
			return getRuleContext(GroovyParser$ExpressionContext.class, 0);
		}

		public GroovyParser$ResourceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		/**
		 * The fixed index 98 identifies this rule's entry in the parser's rule tables, for example
		 * when the runtime looks up the rule's name.
		 */
		@Override public int getRuleIndex() { return 98; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitResource(this);
			else return visitor.visitChildren(this);
		}
	}
