/*
 * Labelled statement alternative for a return. It is built from a generic StatementContext through
 * copyFrom and dispatched to visitReturnStmtAlt. RETURN() gives the keyword terminal, and
 * expression() gives the first expression child, which is null when the node holds none.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

    public class GroovyParser$ReturnStmtAltContext extends GroovyParser$StatementContext {
		public TerminalNode RETURN() {
			return getToken(41, 0);
		}

		public GroovyParser$ExpressionContext expression() {
			return getRuleContext(GroovyParser$ExpressionContext.class, 0);
		}

		public GroovyParser$ReturnStmtAltContext(GroovyParser$StatementContext ctx) {
			copyFrom(ctx);
		}

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitReturnStmtAlt(this);
			else return visitor.visitChildren(this);
		}
	}
