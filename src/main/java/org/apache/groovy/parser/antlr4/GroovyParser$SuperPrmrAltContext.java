/*
 * Primary-expression alternative that holds the SUPER keyword terminal. It is built from a generic
 * PrimaryContext through copyFrom. A GroovyParserVisitor receives visitSuperPrmrAlt, and any other
 * visitor walks the children.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

    public class GroovyParser$SuperPrmrAltContext extends GroovyParser$PrimaryContext {
		public TerminalNode SUPER() {
			return getToken(44, 0);
		}

		public GroovyParser$SuperPrmrAltContext(GroovyParser$PrimaryContext ctx) {
			copyFrom(ctx);
		}

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitSuperPrmrAlt(this);
			else return visitor.visitChildren(this);
		}
	}
