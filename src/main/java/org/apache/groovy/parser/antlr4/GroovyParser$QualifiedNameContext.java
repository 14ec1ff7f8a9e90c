/*
 * Parse-tree node holding qualifiedNameElement children and terminals of type 85, each available
 * as a list or by index, and dispatched to visitQualifiedName.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$QualifiedNameContext extends GroovyParser$GroovyParserRuleContext {
        public List<? extends GroovyParser$QualifiedNameElementContext> qualifiedNameElement() {
			return getRuleContexts(GroovyParser$QualifiedNameElementContext.class);
		}
        public GroovyParser$QualifiedNameElementContext qualifiedNameElement(int i) {
			return getRuleContext(GroovyParser$QualifiedNameElementContext.class,i);
		}
        /**
         * DOT() and qualifiedNameElement() are separate filtered views. For elements a, b and c
         * with two type-85 terminals, DOT(1) is the second terminal while qualifiedNameElement(1)
         * is b.
         */
        public List<? extends TerminalNode> DOT() { return getTokens(85); }
        public TerminalNode DOT(int i) {
			return getToken(85, i);
		}
        public GroovyParser$QualifiedNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        /**
         * Differs from the index returned by the qualifiedNameElements node, even though both
         * expose the same accessors, so the runtime tells the two rules apart by this value.
         */
        @Override public int getRuleIndex() { return 50; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitQualifiedName(this);
			else return visitor.visitChildren(this);
		}
    }
