/*
 * Literal alternative node whose only named child is a terminal of type 58. Visitors reach it
 * through visitNullLiteralAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$NullLiteralAltContext extends GroovyParser$LiteralContext {
        /**
         * Returns null rather than throwing when there is no type-58 child terminal.
         */
        public TerminalNode NullLiteral() { return getToken(58, 0); }
        public GroovyParser$NullLiteralAltContext(GroovyParser$LiteralContext ctx) { copyFrom(ctx); }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitNullLiteralAlt(this);
			else return visitor.visitChildren(this);
		}
    }
