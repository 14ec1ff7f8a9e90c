/*
 * Primary alternative node that holds one parExpression child and is dispatched to
 * visitParenPrmrAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$ParenPrmrAltContext extends GroovyParser$PrimaryContext {
        public GroovyParser$ParExpressionContext parExpression() {
			return getRuleContext(GroovyParser$ParExpressionContext.class,0);
		}
        /**
         * Replaces a generic PrimaryContext. PrimaryContext.copyFrom delegates to the shared base
         * copy, so the new node carries over the original's state.
         */
        public GroovyParser$ParenPrmrAltContext(GroovyParser$PrimaryContext ctx) { copyFrom(ctx); }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitParenPrmrAlt(this);
			else return visitor.visitChildren(this);
		}
    }
