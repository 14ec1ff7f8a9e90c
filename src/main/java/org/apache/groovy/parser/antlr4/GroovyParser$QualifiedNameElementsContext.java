/*
 * Parse-tree node with qualifiedNameElement children and terminals of type 85, both reachable as
 * lists or by index. It is dispatched to visitQualifiedNameElements.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$QualifiedNameElementsContext extends GroovyParser$GroovyParserRuleContext {
        /**
         * Returns every qualifiedNameElement child in tree order. The list is empty, not null,
         * when there are none.
         */
        public List<? extends GroovyParser$QualifiedNameElementContext> qualifiedNameElement() {
			return getRuleContexts(GroovyParser$QualifiedNameElementContext.class);
		}
        public GroovyParser$QualifiedNameElementContext qualifiedNameElement(int i) {
			return getRuleContext(GroovyParser$QualifiedNameElementContext.class,i);
		}
        /**
         * For a node holding two elements and one type-85 terminal, DOT() has size 1, DOT(0) is
         * that terminal and DOT(1) is null.
         */
        public List<? extends TerminalNode> DOT() { return getTokens(85); }
        public TerminalNode DOT(int i) {
			return getToken(85, i);
		}
        public GroovyParser$QualifiedNameElementsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        /**
         * A constant that is distinct from the single qualifiedName rule's index. Visitor dispatch
         * still goes through accept below, not through this number.
         */
        @Override public int getRuleIndex() { return 52; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitQualifiedNameElements(this);
			else return visitor.visitChildren(this);
		}
    }
