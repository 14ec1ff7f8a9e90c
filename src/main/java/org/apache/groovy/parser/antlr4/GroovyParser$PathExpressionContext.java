/*
 * Parse-tree node with a primary child followed by any number of pathElement children. It also
 * carries an int t and a pathElement field, and visitors reach it through visitPathExpression.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

import java.util.List;

public class GroovyParser$PathExpressionContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Int field that defaults to 0. Nothing in this class computes it.
		 */
		public int t;
		/**
		 * This field is separate from the pathElement() accessors. They search the children, while
		 * the field holds only what was last assigned to it and is null by default.
		 */
		public GroovyParser$PathElementContext pathElement;
        public GroovyParser$PrimaryContext primary() {
			return getRuleContext(GroovyParser$PrimaryContext.class,0);
		}
        public List<? extends GroovyParser$PathElementContext> pathElement() {
			return getRuleContexts(GroovyParser$PathElementContext.class);
		}
        /**
         * Counts only pathElement children starting at 0, so the primary child never shifts the
         * index.
         */
        public GroovyParser$PathElementContext pathElement(int i) {
			return getRuleContext(GroovyParser$PathElementContext.class,i);
		}
        public GroovyParser$PathExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 118; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitPathExpression(this);
			else return visitor.visitChildren(this);
		}
    }
