/*
 * Parse-tree node that pairs a qualifiedNameElements child with an identifier child. Visitors
 * reach it through visitQualifiedClassName, and other visitors walk its children.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$QualifiedClassNameContext extends GroovyParser$GroovyParserRuleContext {
        /**
         * Returns the first qualifiedNameElements child, or null when the node holds none.
         */
        public GroovyParser$QualifiedNameElementsContext qualifiedNameElements() {
			return getRuleContext(GroovyParser$QualifiedNameElementsContext.class,0);
		}
        /**
         * Likewise returns the first identifier child, or null.
         */
        public GroovyParser$IdentifierContext identifier() {
			return getRuleContext(GroovyParser$IdentifierContext.class,0);
		}
        public GroovyParser$QualifiedClassNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 53; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitQualifiedClassName(this);
			else return visitor.visitChildren(this);
		}
    }
