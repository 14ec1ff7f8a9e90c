/*
 * Literal alternative that wraps one StringLiteralContext child. It is built from a generic
 * LiteralContext through copyFrom and dispatched to visitStringLiteralAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

    public class GroovyParser$StringLiteralAltContext extends GroovyParser$LiteralContext {
		/**
		 * Returns null when no StringLiteralContext child exists.
		 */
		public GroovyParser$StringLiteralContext stringLiteral() {
			return getRuleContext(GroovyParser$StringLiteralContext.class, 0);
		}

		public GroovyParser$StringLiteralAltContext(GroovyParser$LiteralContext ctx) {
			copyFrom(ctx);
		}

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitStringLiteralAlt(this);
			else return visitor.visitChildren(this);
		}
	}
